/*
 * Response that carries a list of case status rows, one nested CaseStatus per case and loss item.
 * Each row gives the case number, audit number, loss uuid, a numeric status and its text; the list
 * stays null until it is set.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class CaseListDto extends BaseResponse {


    /**
     * 案件列表
     */
    private List<CaseStatus> caseInfoList;

    public List<CaseStatus> getCaseInfoList() {
        return caseInfoList;
    }

    public void setCaseInfoList(List<CaseStatus> caseInfoList) {
        this.caseInfoList = caseInfoList;
    }


    /**
     * One row of the list: a case number, audit number and loss uuid, a numeric status and the
     * status text.
     */
    public static class CaseStatus {

        //案件号
        private String caseNo;
        //案件审核编号
        private String auditNumber;
        //标的唯一标识
        private String lossUuid;
        //案件状态
        private int caseStatus;
        //案件状态描述
        private String caseStatusDesc;

        public String getCaseNo() {
            return caseNo;
        }

        public String getAuditNumber() {
            return auditNumber;
        }

        public int getCaseStatus() {
            return caseStatus;
        }

        public String getCaseStatusDesc() {
            return caseStatusDesc;
        }

        public void setCaseNo(String caseNo) {
            this.caseNo = caseNo;
        }

        public String getLossUuid() {
            return lossUuid;
        }

        public void setLossUuid(String lossUuid) {
            this.lossUuid = lossUuid;
        }

        public void setAuditNumber(String auditNumber) {
            this.auditNumber = auditNumber;
        }

        public void setCaseStatus(int caseStatus) {
            this.caseStatus = caseStatus;
        }

        public void setCaseStatusDesc(String caseStatusDesc) {
            this.caseStatusDesc = caseStatusDesc;
        }
    }
}
