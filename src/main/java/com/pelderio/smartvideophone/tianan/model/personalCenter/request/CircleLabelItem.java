/*
 * Serializable label entry with id, type, name, image URL and a selected flag, plus private sort
 * letters set and read through accessors.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;

public class CircleLabelItem extends BaseResponse implements Serializable{
    public int labelId;

    public int labelType;

    public String labelName;

    /**
     * Starts as an empty string rather than null, so an entry built without a URL reads as blank.
     */
    public String labelImgUrl = "";

    public boolean isSelectedLabel;

    private String sortLetters;  //显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
