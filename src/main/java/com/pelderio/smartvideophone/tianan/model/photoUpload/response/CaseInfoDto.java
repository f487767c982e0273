/*
 * Serializable record for one claim case and its loss item, as it comes back inside a policy
 * response. It holds contact details, place and time, status codes, queueing and agent data, and
 * audit data. Most setters store values as given; the case number, user name, contact, contact
 * phone, damage place and remark setters trim them and pass null through. The integer status and
 * flag fields are boxed, so each one stays null until it is set. The plate number has two separate
 * fields, licenceNo and licenseNo, each with its own accessors and no syncing between them.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.response;

import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;

import java.io.Serializable;
import java.util.List;

public class CaseInfoDto implements Serializable {
    /**
     * 案件uuid
     */
    private String uuid;

    /**
     * 案件号
     */
    private String caseNo;

    /**
     * 车牌号
     */
    private String licenceNo;

    /**
     * 被保人姓名
     */
    private String userName;

    /**
     * 联系人
     */
    private String contact;

    /**
     * 联系人手机号
     */
    private String contactPhone;

    /**
     * 出险地点
     */
    private String damagePlace;

    /**
     * 出险时间
     */
    private String damageDate;

    /**
     * 查勘地点
     */
    private String surveyPlace;

    /**
     * 手机排水标志 1:是 0:否
     */
    private Integer mobileUser;

    /**
     * 手机排水人手机号
     */
    private String loginMobile;

    /**
     * 案件状态 0：未提交照片  10 : 待定损   20 : 已定损  (40 : 待人伤  50 : 已人伤)  -1 已作废
     */
    private Integer caseStatus;

    /**
     * 标的状态 0：未提交照片   10 : 待定损   20 : 已定损 (40 : 待人伤  50 : 已人伤)  -1 已作废
     */
    private Integer lossStatus;

    /**
     * 业务风险标准排序及添加备注
     */
    private String delegateReamrk;

    /**
     * 重传标志 0：首传 1：重传（置为1时，该案件可重新上传）
     */
    private Integer reUploadFlag;

    /**
     * 技能组ID
     */
    private String skillID;

    /**
     * 座席编号
     */
    private String Vcid;

    /**
     * 转件时排队时间
     */
    private String finishCaseTimeTemp;

    /**
     * Stored and read only through its accessors; nothing else in the class uses it.
     */
    private String agtID;

    /**
     * 是否已完成进入转件
     */
    private String isFinish;


    /**
     * 车牌号码
     */
    private String licenseNo;


    /**
     * 案件审核编号
     * */
    private String auditNumber;

    /**
     * 案件所对应的标的审核信息
     * */
    private List<RegistInfoEntity.AuditInfoDto> auditInfoList;

    /**
     * 人伤案件填写录音内容
     * */
    private String fillTheContent;

    /**
     * 人伤案件其他填写内容
     * */
    private String otherRemark;

    /**
     * 标的id
     * */
    private String lossItemUuid;

    /**
     * 案件状态描述
     * */
    private String caseStatusDesc;

    /**
     * Returns the "licence" spelling; getLicenseNo below reads a different field, so a value set
     * through one is not seen through the other.
     */
    public String getLicenceNo() {
        return licenceNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getAgtID() {
        return agtID;
    }

    public void setAgtID(String agtID) {
        this.agtID = agtID;
    }

    public String getSkillID() {
        return skillID;
    }

    public void setSkillID(String skillID) {
        this.skillID = skillID;
    }

    public String getVcid() {
        return Vcid;
    }

    public void setVcid(String vcid) {
        Vcid = vcid;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        // Trimming here means " 123 " is stored as "123", so comparisons by case number ignore
        // outer spaces; null stays null rather than throwing.
        this.caseNo = caseNo == null ? null : caseNo.trim();
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    /**
     * Boxed: null when unset, so comparing to an int literal (for example getMobileUser() == 1)
     * unboxes and throws NullPointerException on null.
     */
    public Integer getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(Integer mobileUser) {
        this.mobileUser = mobileUser;
    }

    public String getDamagePlace() {
        return damagePlace;
    }

    public void setDamagePlace(String damagePlace) {
        this.damagePlace = damagePlace == null ? null : damagePlace.trim();
    }

    public String getDamageDate() {
        return damageDate;
    }

    public void setDamageDate(String damageDate) {
        this.damageDate = damageDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? null : userName.trim();
    }

    public String getDelegateReamrk() {
        return delegateReamrk;
    }

    public void setDelegateReamrk(String delegateReamrk) {
        this.delegateReamrk = delegateReamrk == null ? null : delegateReamrk.trim();
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact == null ? null : contact.trim();
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone == null ? null : contactPhone.trim();
    }

    public String getSurveyPlace() {
        return surveyPlace;
    }

    public void setSurveyPlace(String surveyPlace) {
        // Unlike damagePlace, this value is stored untrimmed.
        this.surveyPlace = surveyPlace;
    }

    /**
     * Boxed like the other status fields; check for null before comparing against 0, 10, 20, 40,
     * 50 or -1.
     */
    public Integer getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Integer caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Integer getLossStatus() {
        return lossStatus;
    }

    public String getFinishCaseTimeTemp() {
        return finishCaseTimeTemp;
    }

    public void setFinishCaseTimeTemp(String finishCaseTimeTemp) {
        this.finishCaseTimeTemp = finishCaseTimeTemp;
    }

    public void setLossStatus(Integer lossStatus) {
        this.lossStatus = lossStatus;
    }

    public Integer getReUploadFlag() {
        return reUploadFlag;
    }

    public void setReUploadFlag(Integer reUploadFlag) {
        this.reUploadFlag = reUploadFlag;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints the fields from uuid to isFinish; the licenceNo value goes under the label
        // "licenseNo". The audit, content, remark, loss item and status description fields do not
        // appear.
        return "CaseInfoDto{" +
                "uuid='" + uuid + '\'' +
                ", caseNo='" + caseNo + '\'' +
                ", licenseNo='" + licenceNo + '\'' +
                ", userName='" + userName + '\'' +
                ", contact='" + contact + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", damagePlace='" + damagePlace + '\'' +
                ", damageDate=" + damageDate +
                ", surveyPlace='" + surveyPlace + '\'' +
                ", mobileUser=" + mobileUser +
                ", loginMobile='" + loginMobile + '\'' +
                ", caseStatus=" + caseStatus +
                ", lossStatus=" + lossStatus +
                ", delegateReamrk='" + delegateReamrk + '\'' +
                ", reUploadFlag=" + reUploadFlag +
                ", skillID='" + skillID + '\'' +
                ", Vcid='" + Vcid + '\'' +
                ", finishCaseTimeTemp='" + finishCaseTimeTemp + '\'' +
                ", agtID='" + agtID + '\'' +
                ", isFinish='" + isFinish + '\'' +
                '}';
    }

    public String getAuditNumber() {
        return auditNumber;
    }

    public List<RegistInfoEntity.AuditInfoDto> getAuditInfoList() {
        return auditInfoList;
    }

    public void setAuditNumber(String auditNumber) {
        this.auditNumber = auditNumber;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getAuditInfoList.
     */
    public void setAuditInfoList(List<RegistInfoEntity.AuditInfoDto> auditInfoList) {
        this.auditInfoList = auditInfoList;
    }

    public String getFillTheContent() {
        return fillTheContent;
    }

    public String getOtherRemark() {
        return otherRemark;
    }

    public void setFillTheContent(String fillTheContent) {
        this.fillTheContent = fillTheContent;
    }

    public void setOtherRemark(String otherRemark) {
        this.otherRemark = otherRemark;
    }

    public String getLossItemUuid() {
        return lossItemUuid;
    }

    public void setLossItemUuid(String lossItemUuid) {
        this.lossItemUuid = lossItemUuid;
    }

    public String getCaseStatusDesc() {
        return caseStatusDesc;
    }

    public void setCaseStatusDesc(String caseStatusDesc) {
        this.caseStatusDesc = caseStatusDesc;
    }
}
