/*
 * Request payload that adds one settable codeType string to BaseRequest, with no default or check.
 */
package com.pelderio.smartvideophone.tianan.model.video.request;

import com.dalvitec.data.library.model.BaseRequest;

public class GetVideoBianLiangRequestModel extends BaseRequest{

    private String codeType;

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
