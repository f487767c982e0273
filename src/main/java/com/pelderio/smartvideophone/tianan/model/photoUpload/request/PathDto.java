/*
 * Holds one file path and a show flag; the flag is a primitive boolean, so it reads false until
 * set.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.request;

public class PathDto{


    private String filepath;

    private boolean isshow;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public boolean getIsshow(){
        return isshow;
    }

    public void setIsshow(boolean isshow){
        this.isshow = isshow;
    }
}
