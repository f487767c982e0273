/*
 * Result holder with a result code and an extra message. It is both serializable and a LitePal
 * DataSupport model, and it is the base type that IDB methods return and BaseCommonData extends.
 */
package com.dalvitec.data.library.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BaseResponse extends DataSupport implements Serializable {

    /**
     * This field is public as well as having accessors, so code may read or write it directly
     * without going through the setter.
     */
    public String resultCode;

    public String extMessage;


    /**
     * Leaves both fields null.
     */
    public BaseResponse(){ }

    public BaseResponse(String resultCode, String extMessage) {
        this.resultCode = resultCode;
        this.extMessage = extMessage;
    }

    public String getExtMessage() {
        return extMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setExtMessage(String extMessage) {
        this.extMessage = extMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
