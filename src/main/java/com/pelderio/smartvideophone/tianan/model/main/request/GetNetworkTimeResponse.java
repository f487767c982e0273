package com.pelderio.smartvideophone.tianan.model.main.request;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 获取网络时间: the server's time in the format the request asked for.
 */
public class GetNetworkTimeResponse extends BaseResponse {
    /**
     * Kept as text; parse it with the same format the request asked for.
     */
    private String nowDate;

    public String getNowDate() {
        return nowDate;
    }
}
