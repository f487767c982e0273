/*
 * Response built on BaseResponse that returns a case number and the loss items surveyed for it.
 * Each MobileLossItemDto carries the codes and text that LossmentDetailsAdapter shows on a row,
 * plus the identifiers and LossSingleDto that it forwards to BillsDetailsActivity. The list is
 * typed as ArrayList, which is Serializable and can go into an Intent directly.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileLossItemDtoList extends BaseResponse {
    private String caseNo;
    private ArrayList<MobileLossItemDto> lossItemSurveyTypeList;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public ArrayList<MobileLossItemDto> getLossItemSurveyTypeList() {
        return lossItemSurveyTypeList;
    }

    public void setLossItemSurveyTypeList(ArrayList<MobileLossItemDto> lossItemSurveyTypeList) {
        this.lossItemSurveyTypeList = lossItemSurveyTypeList;
    }

    /**
     * Serializable so that one item, or an ArrayList of items, can travel as an Intent extra; its
     * LossSingleDto field must therefore be Serializable too.
     */
    public static class MobileLossItemDto implements Serializable {
        private String caseNo;
        private String lossUuid;
        private String lossId;
        /**
         * String status code; LossmentDetailsAdapter labels "0" to "3" and "5", and only "1", "2",
         * "3" and "5" let the user open the details.
         */
        private String lossStatus;
        /**
         * String type code; LossmentDetailsAdapter labels "1" to "7" and clears the label for any
         * other non-empty value.
         */
        private String lossType;
        private String damageDate;
        private String damagePerson;
        private String objectName;
        private String flag;
        /**
         * Forwarded by LossmentDetailsAdapter under the Intent key "isSelf".
         */
        private String ifSelf;

        /**
         * Detailed loss record for this item, forwarded whole as an Intent extra; it is null if
         * the response leaves it out.
         */
        private LossSingleDto lossSingleDto;

        public LossSingleDto getLossSingleDto() {
            return lossSingleDto;
        }

        public void setLossSingleDto(LossSingleDto lossSingleDto) {
            this.lossSingleDto = lossSingleDto;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getLossType() {
            return lossType;
        }

        public void setLossType(String lossType) {
            this.lossType = lossType;
        }

        public String getDamageDate() {
            return damageDate;
        }

        public void setDamageDate(String damageDate) {
            this.damageDate = damageDate;
        }

        public String getDamagePerson() {
            return damagePerson;
        }

        public void setDamagePerson(String damagePerson) {
            this.damagePerson = damagePerson;
        }

        public String getLossId() {
            return lossId;
        }

        public void setLossId(String lossId) {
            this.lossId = lossId;
        }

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

        public String getLossStatus() {
            return lossStatus;
        }

        public void setLossStatus(String lossStatus) {
            this.lossStatus = lossStatus;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getIfSelf() {
            return ifSelf;
        }

        public void setIfSelf(String ifSelf) {
            this.ifSelf = ifSelf;
        }

    }
}
