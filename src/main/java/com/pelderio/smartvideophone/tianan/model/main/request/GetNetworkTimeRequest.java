/*
 * Request carrying only the date format type for a network-time query; any other request fields
 * come from BaseRequest.
 */
package com.pelderio.smartvideophone.tianan.model.main.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 获取网络时间
 */
public class GetNetworkTimeRequest extends BaseRequest {
    private String dateFormatType;

    public String getDateFormatType() {
        return dateFormatType;
    }

    public void setDateFormatType(String dateFormatType) {
        this.dateFormatType = dateFormatType;
    }
}
