/*
 * Response holding a queue count and a forecast, both kept as strings, so callers must parse them
 * before doing arithmetic; Serializable lets it be passed as a serializable extra.
 */
package com.pelderio.smartvideophone.tianan.model.video.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;

public class GetVideoCheckResponse extends BaseResponse implements Serializable{

    private String queuecnt;//	排队人数
    private String forecast;//	预计时长

    public String getQueuecnt() {
        return queuecnt;
    }

    public void setQueuecnt(String queuecnt) {
        this.queuecnt = queuecnt;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }
}
