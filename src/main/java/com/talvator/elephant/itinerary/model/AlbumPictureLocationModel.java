/*
 * Groups a list of PictureMetaModel entries under one location string, with an edit flag, and is
 * Serializable so the group can be passed whole.
 */
package com.talvator.elephant.itinerary.model;

import java.io.Serializable;
import java.util.List;

public class AlbumPictureLocationModel implements Serializable{
    private String location;
    private List<PictureMetaModel> pictureMetaModelList;
    /**
     * isEdit is a Boolean with no default, so getIsEdit returns null until setIsEdit is called.
     */
    private  Boolean isEdit;
    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setPictureMetaModelList(List<PictureMetaModel> pictureMetaModelList) {
        this.pictureMetaModelList = pictureMetaModelList;
    }

    public List<PictureMetaModel> getPictureMetaModelList() {
        return pictureMetaModelList;
    }
    public void setIsEdit(Boolean isEdit) {
        this.isEdit = isEdit;
    }

    public Boolean getIsEdit() {
        return isEdit;
    }
}
