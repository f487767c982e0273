/*
 * Serializable main record of one loss, holding case and loss identifiers, details of the insured
 * party, vehicle and driver, the damage date and the loss amounts. Each amount has both a Double
 * field and a separate String field. Nothing here derives one from the other, so whoever fills the
 * record must set both. It is the prpmLossMain of LossSingleDto and travels with it inside Intent
 * extras.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import java.io.Serializable;

public class MobileLossMainDto implements Serializable {
    private String lossUuid;
    private String caseNo;
    private String lossId;
    /**
     * 被保险人
     */
    private String insurantName;

    /**
     * 出险车牌号
     */
    private String licenseNo;

    /**
     * 出险车架号
     */
    private String frameNo;

    /**
     * 驾驶员
     */
    private String driverName;

    /**
     * 出险日期
     */
    private String damageDate;

    /**
     * 定损车牌
     */
    private String lossLicenseNo;

    /**
     * 是否标的车
     */
    private Integer ifObject;

    /**
     * 金额总计
     */
    private Double lossAmountTotal;
    /**
     * String counterpart of lossAmountTotal, stored independently, so changing the Double does not
     * update this text.
     */
    private String lossAmountTotalStr;

    /**
     * 配件补偿金额合计
     */
    private Double fitSumAmount;
    /**
     * String counterpart of fitSumAmount, set and read on its own.
     */
    private String fitSumAmountStr;

    /**
     * 修理费合计
     */
    private Double repairSumAmount;
    /**
     * String counterpart of repairSumAmount; it has to be kept in step with the Double by whoever
     * sets them.
     */
    private String repairSumAmountStr;

    /**
     * Accessory sum, boxed like the other totals, so it reads as null when absent and unboxing it
     * then throws.
     */
    private Double accessorySumAmount;
    /**
     * String counterpart of accessorySumAmount, independent of it like the other String totals.
     */
    private String accessorySumAmountStr;

    /**
     * Login mobile number, a field also carried by the fit and accessory records.
     */
    private String loginMobile;

    public String getLossUuid() {
        return lossUuid;
    }

    public void setLossUuid(String lossUuid) {
        this.lossUuid = lossUuid;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getLossId() {
        return lossId;
    }

    public void setLossId(String lossId) {
        this.lossId = lossId;
    }

    public String getInsurantName() {
        return insurantName;
    }

    public void setInsurantName(String insurantName) {
        this.insurantName = insurantName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDamageDate() {
        return damageDate;
    }

    public void setDamageDate(String damageDate) {
        this.damageDate = damageDate;
    }

    public String getLossLicenseNo() {
        return lossLicenseNo;
    }

    public void setLossLicenseNo(String lossLicenseNo) {
        this.lossLicenseNo = lossLicenseNo;
    }

    /**
     * Returns a boxed Integer; comparing it with an int unboxes it and throws when the field is
     * null.
     */
    public Integer getIfObject() {
        return ifObject;
    }

    public void setIfObject(Integer ifObject) {
        this.ifObject = ifObject;
    }

    /**
     * Boxed Double that stays null until set, so arithmetic on the result needs a null check
     * first.
     */
    public Double getLossAmountTotal() {
        return lossAmountTotal;
    }

    public void setLossAmountTotal(Double lossAmountTotal) {
        this.lossAmountTotal = lossAmountTotal;
    }

    public String getLossAmountTotalStr() {
        return lossAmountTotalStr;
    }

    public void setLossAmountTotalStr(String lossAmountTotalStr) {
        this.lossAmountTotalStr = lossAmountTotalStr;
    }

    public Double getFitSumAmount() {
        return fitSumAmount;
    }

    public void setFitSumAmount(Double fitSumAmount) {
        this.fitSumAmount = fitSumAmount;
    }

    public String getFitSumAmountStr() {
        return fitSumAmountStr;
    }

    public void setFitSumAmountStr(String fitSumAmountStr) {
        this.fitSumAmountStr = fitSumAmountStr;
    }

    public Double getRepairSumAmount() {
        return repairSumAmount;
    }

    public void setRepairSumAmount(Double repairSumAmount) {
        this.repairSumAmount = repairSumAmount;
    }

    public String getRepairSumAmountStr() {
        return repairSumAmountStr;
    }

    public void setRepairSumAmountStr(String repairSumAmountStr) {
        this.repairSumAmountStr = repairSumAmountStr;
    }

    public Double getAccessorySumAmount() {
        return accessorySumAmount;
    }

    public void setAccessorySumAmount(Double accessorySumAmount) {
        this.accessorySumAmount = accessorySumAmount;
    }

    public String getAccessorySumAmountStr() {
        return accessorySumAmountStr;
    }

    public void setAccessorySumAmountStr(String accessorySumAmountStr) {
        this.accessorySumAmountStr = accessorySumAmountStr;
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

}
