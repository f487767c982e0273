/*
 * Response built on BaseResponse whose payload is a list of CaseInfoDto, each holding a case
 * number, a case UUID and a single-loss status string. BLossmentAdapter displays these items and
 * turns status "0", "1" or "2" into a label.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CaseInfoDtoList extends BaseResponse {

    /**
     * Stays null when the response carries no list; BLossmentAdapter counts a null list as empty.
     */
    private List<CaseInfoDto> caseInfoList;

    public List<CaseInfoDto> getCaseInfoList() {
        return caseInfoList;
    }

    public void setCaseInfoList(List<CaseInfoDto> caseInfoList) {
        this.caseInfoList = caseInfoList;
    }

    /**
     * Serializable so that a case can be passed inside an Intent or Bundle.
     */
    public static class CaseInfoDto implements Serializable {
        private String caseNo;
        private String caseUuid;
        private String singleLossStatus;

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

        public String getSingleLossStatus() {
            return singleLossStatus;
        }

        public void setSingleLossStatus(String singleLossStatus) {
            this.singleLossStatus = singleLossStatus;
        }
    }
}
