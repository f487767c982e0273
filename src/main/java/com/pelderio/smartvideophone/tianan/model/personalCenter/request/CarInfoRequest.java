package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 查询车辆列表请求。tag is not read by the server; the caller reads it back from the request
 * in onSuccess to choose what to do with the list.
 */
public class CarInfoRequest extends BaseRequest {

    /**
     * Left null, the caller's onSuccess has no tag to pick its handling of the list from.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
