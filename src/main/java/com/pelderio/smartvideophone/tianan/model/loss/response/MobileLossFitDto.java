/*
 * Serializable record of one fit line of a loss, holding the object name, quantity and unit price,
 * plus a loss UUID and a login mobile number. Unlike the accessory record it stores no amount. Its
 * boxed Double fields are null when absent, so callers must check them before unboxing.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import java.io.Serializable;

public class MobileLossFitDto implements Serializable {
    private String lossUuid;
    private String objectName;
    private Double lossNumber;
    private Double lossPrice;
    private String loginMobile;

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public Double getLossNumber() {
        return lossNumber;
    }

    public void setLossNumber(Double lossNumber) {
        this.lossNumber = lossNumber;
    }

    public Double getLossPrice() {
        return lossPrice;
    }

    public void setLossPrice(Double lossPrice) {
        this.lossPrice = lossPrice;
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }
}
