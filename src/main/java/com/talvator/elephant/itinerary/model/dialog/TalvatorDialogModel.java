/*
 * Bundles what a generic edit dialog shows: title, content, a tip line, a main and a top-right
 * icon ID, two button labels and whether each button is visible. Four constructors cover the
 * common shapes, and the text-based ones delegate down to the six-argument one. All fields stay
 * mutable through setters afterward.
 */
package com.talvator.elephant.itinerary.model.dialog;

import java.io.Serializable;

/**
 * 通用编辑Dialog模型
 */
public class TalvatorDialogModel implements Serializable {

    /**
     * Icon
     */
    private int iconID;
    /**
     * 右上角 Icon
     */
    private int rightIconID;
    /**
     * 标题
     */
    private CharSequence title;
    /**
     * 内容
     */
    private CharSequence content;

    /**
     * 提示文字
     */
    private CharSequence tipsContent;

    /**
     * Submit and cancel visibility are separate flags, though the title-only constructor sets both
     * from one value.
     */
    private boolean isShowSubmitBtn;

    private boolean isShowCancelBtn;

    private CharSequence submitText;
    private CharSequence cancelText;

    public CharSequence getSubmitText() {
        return submitText;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public CharSequence getCancelText() {
        return cancelText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Sets both button flags from one argument and iconID to -1, but leaves content, tips and both
     * button labels null, so such a dialog needs them set or must cope with null text.
     */
    public TalvatorDialogModel(CharSequence title,
                            boolean isShowButton, int rightIconID) {
        this.title = title;
        this.isShowCancelBtn = isShowButton;
        this.isShowSubmitBtn = isShowButton;
        this.iconID = -1;
        this.rightIconID = rightIconID;
    }


    public TalvatorDialogModel(CharSequence title, CharSequence content) {
        // Fills in fixed default labels for the submit and cancel buttons, then continues through
        // the four-argument constructor.
        this(title, content, "确定", "取消");
    }

    public TalvatorDialogModel(CharSequence title, CharSequence content, CharSequence submitText, CharSequence cancelText) {
        // Passes no tips text and iconID -1; rightIconID keeps the int default 0 on this path.
        this(title, content, null, submitText, cancelText, -1);
    }

    public TalvatorDialogModel(CharSequence title, CharSequence content, CharSequence tipsContent, CharSequence submitText, CharSequence cancelText, int iconID) {
        this.title = title;
        this.content = content;
        this.tipsContent = tipsContent;
        this.submitText = submitText;
        this.cancelText = cancelText;
        // Every text-based constructor ends here, so both buttons start visible on that path; the
        // setters can hide either one.
        this.isShowSubmitBtn = true;
        this.isShowCancelBtn = true;
        this.iconID = iconID;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public boolean isShowSubmitBtn() {
        return isShowSubmitBtn;
    }

    public void setShowSubmitBtn(boolean isShowConfirmBtn) {
        this.isShowSubmitBtn = isShowConfirmBtn;
    }

    public boolean isShowCancelBtn() {
        return isShowCancelBtn;
    }

    public void setShowCancelBtn(boolean isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
    }

    public CharSequence getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(CharSequence tipsContent) {
        this.tipsContent = tipsContent;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getRightIconID() {
        return rightIconID;
    }

    public void setRightIconID(int rightIconID) {
        this.rightIconID = rightIconID;
    }
}
