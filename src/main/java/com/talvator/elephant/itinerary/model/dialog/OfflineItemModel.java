/*
 * One row of a dialog list: a title, a size already formatted as text, and a Checked flag flipped
 * through setChecked. These start as null, null and false.
 */
package com.talvator.elephant.itinerary.model.dialog;

public class OfflineItemModel {
    private String Title;
    private String Size;
    private boolean Checked;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
