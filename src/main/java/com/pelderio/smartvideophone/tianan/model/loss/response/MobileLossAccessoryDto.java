/*
 * Serializable record of one accessory line of a loss: its name, quantity, unit price and amount,
 * tagged with a loss UUID and a login mobile number. The numbers are boxed Doubles, so a missing
 * value is null and unboxing it throws NullPointerException. lossAmount is stored as given;
 * nothing here computes it from quantity and price.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import java.io.Serializable;

public class MobileLossAccessoryDto implements Serializable {

    private String lossUuid;
    private String accessoryName;
    private Double lossNumber;
    private Double lossPrice;
    private Double lossAmount;
    private String loginMobile;

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }

    public String getAccessoryName() {
        return accessoryName;
    }

    public void setAccessoryName(String accessoryName) {
        this.accessoryName = accessoryName;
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

    public Double getLossAmount() {
        return lossAmount;
    }

    public void setLossAmount(Double lossAmount) {
        this.lossAmount = lossAmount;
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

}
