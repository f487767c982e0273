/*
 * Serializable data holder for one loss item: its link UUID, the cost item name, the loss amount
 * and the phone number bound to the logged-in user.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import java.io.Serializable;

public class MobileLossRepairDto implements Serializable {
    /**
     * 损失项关联UUID
     */
    private String lossUuid;
    /**
     * 损失费用项目
     */
    private String objectName;

    /**
     * 损失金额
     */
    private Double lossAmount;

    /**
     * 登陆用户绑定手机号
     */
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

    public Double getLossAmount() {
        return lossAmount;
    }

    /**
     * The amount is a boxed Double, so it stays null until set; code that unboxes it to a double
     * must check for null first.
     */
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
