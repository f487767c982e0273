/*
 * One sub-policy inside PolicyInfo: its number, risk name, start and end dates as text, and the
 * list of coverage kinds under it. It is Serializable, so it can travel with an enclosing object
 * through Java serialization, provided KindInfo is serializable too.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import java.io.Serializable;
import java.util.List;

/**
 * 分保单：险种、起止期和险别列表。
 */
public class SubPolicyInfo implements Serializable {

    private String subPolicyNo;// 分保单号
    private String riskName;// 险种
    private String startDate;// 起期
    private String endDate;// 终期
    private List<KindInfo> kindInfos;// 险别列表

    public String getSubPolicyNo() {
        return subPolicyNo;
    }

    public void setSubPolicyNo(String subPolicyNo) {
        this.subPolicyNo = subPolicyNo;
    }

    public String getRiskName() {
        return riskName;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<KindInfo> getKindInfos() {
        // Returns the stored list directly, or null if none was set, so callers should check it
        // before iterating.
        return kindInfos;
    }

    public void setKindInfos(List<KindInfo> kindInfos) {
        this.kindInfos = kindInfos;
    }
}
