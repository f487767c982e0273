/*
 * Carries one case's registration details as a response object: plain string fields for the case,
 * vehicle, contact and injured party, plus nested lists of loss items and of audit records, and
 * each audit record holds its own list of review images. Every field is read and written only
 * through a trivial getter and setter, with no validation and no derived values. The class and
 * both nested types implement Serializable, so a populated entity can pass through Java
 * serialization as one object graph. For that to succeed, any object placed in these lists must be
 * serializable too.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.bean;

import com.pelderio.smartvideophone.tianan.model.caselist.response.LossItemDtoResponseModel;
import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 案件基本信息
 */

public class RegistInfoEntity extends BaseResponse implements Serializable {


    /**
     * Starts null, like every field here that has no initializer; only the fields given "" avoid
     * returning null before their setter runs.
     */
    private String unitCode;
    private String reUploadFlag;//是否重新上传
    /**
     * A separate field from licenseNo below, and the two are never kept in step, so a caller that
     * sets one and reads the other gets the other's default "".
     */
    private String licenceNo = "";
    private String licenseNo = "";//车牌号
    private String vcid;
    /**
     * Defaults to "" so the getter returns an empty string when the response never filled it,
     * though the setter can still store null.
     */
    private String userName = "";
    private String surveyPlace = "";
    private String contact;//报案人
    private String agtID;//代理人账号
    private String skillID;
    private String caseNo;
    private String caseUuid;
    private String injuryName;
    private String injurySex;
    private String injuryAge;
    private String injuryContent;
    private String lossItemUuid;
    private String contactPhone = "";//联系方式
    private String delegateReamrk = "";//委托内容
    private String damageDate = "";//损失时间
    private String damagePlace = "";//损失地点
    private String policyNumber;//保单号

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    /**
     * Kept as text; nothing in this class ties it to the size of auditInfoList.
     */
    private String auditNumber;

    public String getAuditNumber() {
        return auditNumber;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by this entity; null until setAuditInfoList runs.
     */
    public List<AuditInfoDto> getAuditInfoList() {
        return auditInfoList;
    }

    public void setAuditNumber(String auditNumber) {
        this.auditNumber = auditNumber;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through
     * getAuditInfoList.
     */
    public void setAuditInfoList(List<AuditInfoDto> auditInfoList) {
        this.auditInfoList = auditInfoList;
    }

    private List<AuditInfoDto>auditInfoList;

    public String getLossItemUuid() {
        return lossItemUuid;
    }

    public String getFinishCaseTimeTemp() {
        return finishCaseTimeTemp;
    }

    public String getInjuryName() {
        return injuryName;
    }

    public String getInjurySex() {
        return injurySex;
    }

    public String getInjuryAge() {
        return injuryAge;
    }

    public void setLossItemUuid(String lossItemUuid) {
        this.lossItemUuid = lossItemUuid;
    }

    public void setFinishCaseTimeTemp(String finishCaseTimeTemp) {
        this.finishCaseTimeTemp = finishCaseTimeTemp;
    }

    public void setInjuryName(String injuryName) {
        this.injuryName = injuryName;
    }

    public void setInjurySex(String injurySex) {
        this.injurySex = injurySex;
    }

    public void setInjuryAge(String injuryAge) {
        this.injuryAge = injuryAge;
    }



    /**
     * Held as text like damageDate; this class does no date parsing or formatting.
     */
    private String finishCaseTimeTemp;//人伤案件结案时间

    public String getInjuryContent() {
        return injuryContent;
    }

    public void setInjuryContent(String injuryContent) {
        this.injuryContent = injuryContent;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDelegateReamrk() {
        return delegateReamrk;
    }

    public void setDelegateReamrk(String delegateReamrk) {
        this.delegateReamrk = delegateReamrk;
    }

    public String getDamagePlace() {
        return damagePlace;
    }

    public void setDamagePlace(String damagePlace) {
        this.damagePlace = damagePlace;
    }



    public String getSkillID() {
        return skillID;
    }

    public void setSkillID(String skillID) {
        this.skillID = skillID;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDamageDate() {
        return damageDate;
    }

    public void setDamageDate(String damageDate) {
        this.damageDate = damageDate;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getVcid() {
        return vcid;
    }

    public void setVcid(String vcid) {
        this.vcid = vcid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSurveyPlace() {
        return surveyPlace;
    }

    public void setSurveyPlace(String surveyPlace) {
        this.surveyPlace = surveyPlace;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getAgtID() {
        return agtID;
    }

    public void setAgtID(String agtID) {
        this.agtID = agtID;
    }


    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }
    /**
     * Plain string with no allowed values enforced here; whatever the setter receives is stored.
     */
    private String caseStatus;

    public String getCaseStatus() {
        return caseStatus;
    }

    public String getReUploadFlag() {
        return reUploadFlag;
    }

    public void setReUploadFlag(String reUploadFlag) {
        this.reUploadFlag = reUploadFlag;
    }

    public String getLossStatus() {
        return lossStatus;
    }

    public void setLossStatus(String lossStatus) {
        this.lossStatus = lossStatus;
    }

    public String getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(String mobileUser) {
        this.mobileUser = mobileUser;
    }

    private String lossStatus;
    private String mobileUser;

    private String auditStatus;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }




    public List<LossItemDtoResponseModel> getLossItemList() {
        return lossItemList;
    }

    public void setLossItemList(List<LossItemDtoResponseModel> lossItemList) {
        this.lossItemList = lossItemList;
    }

    /**
     * Stored and returned by reference like auditInfoList, and null until setLossItemList runs.
     */
    private List<LossItemDtoResponseModel> lossItemList;

    /**
     * One audit entry, holding the reviewer, audit time and opinion as text plus the images
     * attached to that review. Being static, it needs no enclosing RegistInfoEntity to exist or to
     * be serialized.
     */
    public static class AuditInfoDto implements Serializable {
        public String getAuditOpinion() {
            return auditOpinion;
        }

        public String getReviewer() {
            return reviewer;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public List<ReviewImagesDto> getReviewImagesList() {
            return reviewImagesList;
        }

        public void setAuditOpinion(String auditOpinion) {
            this.auditOpinion = auditOpinion;
        }

        public void setReviewer(String reviewer) {
            this.reviewer = reviewer;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public void setReviewImagesList(List<ReviewImagesDto> reviewImagesList) {
            this.reviewImagesList = reviewImagesList;
        }

        /**
         * One image of a review, tracked by both a remote URL and a local file path, and either
         * may stay null.
         */
        public static class ReviewImagesDto implements Serializable {
            public String getOssUrl() {
                return ossUrl;
            }

            public void setOssUrl(String ossUrl) {
                this.ossUrl = ossUrl;
            }

            public String getLocalPath() {
                return localPath;
            }

            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }

            public String getFileFlag() {
                return fileFlag;
            }

            public void setFileFlag(String fileFlag) {
                this.fileFlag = fileFlag;
            }

            private String ossUrl;

            private String localPath;

            /**
             * Starts as "0" rather than null, so an image built without setFileFlag still reports
             * "0"; any other value comes only from setFileFlag.
             */
            private String fileFlag = "0";

        }

        private String reviewer;

        private String auditTime;
        private String auditOpinion;
        /**
         * Null until setReviewImagesList runs; stored and returned by reference like the outer
         * lists.
         */
        private List<ReviewImagesDto> reviewImagesList;


    }
}
