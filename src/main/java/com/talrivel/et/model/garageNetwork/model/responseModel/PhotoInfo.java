package com.talrivel.et.model.garageNetwork.model.responseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The photo urls a picture screen pages through; Serializable because it travels as an intent
 * extra.
 */
public class PhotoInfo implements Serializable {

    /**
     * The setter keeps the given list itself, so the caller and this object share one list.
     */
    private List<String> photoList;

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
