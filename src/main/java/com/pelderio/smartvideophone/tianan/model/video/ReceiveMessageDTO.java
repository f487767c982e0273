/*
 * Serializable holder for a received connection notification: an identifier, a case document
 * number, a message-type flag and message text, each with a plain getter and setter. Being
 * Serializable, it can travel whole as an Intent or Bundle extra.
 */
package com.pelderio.smartvideophone.tianan.model.video;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;

/**
 * 接收到的连接通知DTO
 */

public class ReceiveMessageDTO extends BaseResponse implements Serializable {
    private String uuid;//编号
    private String caseNo;//单证号码
    private String newstype;//消息标记
    private String newsMessage;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getNewsMessage() {
        return newsMessage;
    }

    public void setNewsMessage(String newsMessage) {
        this.newsMessage = newsMessage;
    }
}
