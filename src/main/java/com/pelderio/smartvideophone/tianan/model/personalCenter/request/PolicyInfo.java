/*
 * Models a policy-detail response: header fields for the policy and vehicle, all kept as strings,
 * plus a list of sub-policies, each carrying its own risk, dates and coverage kinds. It extends
 * BaseResponse, so it also carries whatever fields that base class defines. Dates such as the
 * signing date and amounts such as the deductible stay as text, and a caller that needs a date or
 * a number must parse it.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseResponse;
import java.util.List;

/**
 * 保单详情（policy/queryPolicyDetail 返回）：保单头信息和分保单列表。
 */
public class PolicyInfo extends BaseResponse {

    private String policyNumber;// 保单号
    private String companyName;// 承保公司
    private String brandName;// 厂牌型号
    private String useNatureShow;// 使用性质
    private String attachNature;// 车辆种类
    private String singeinDate;// 签单日期
    private String frameNo;// 车架号
    private String engineNo;// 发动机号
    private String valueType;// 价值类型
    private String deductible;// 免赔额
    private String clauseContext;// 特别约定
    /**
     * The list nests SubPolicyInfo, which in turn nests KindInfo, so a full policy is three levels
     * deep: policy, sub-policy, coverage kind.
     */
    private List<SubPolicyInfo> subPolicyInfos;// 分保单列表

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUseNatureShow() {
        return useNatureShow;
    }

    public void setUseNatureShow(String useNatureShow) {
        this.useNatureShow = useNatureShow;
    }

    public String getAttachNature() {
        return attachNature;
    }

    public void setAttachNature(String attachNature) {
        this.attachNature = attachNature;
    }

    public String getSingeinDate() {
        return singeinDate;
    }

    public void setSingeinDate(String singeinDate) {
        this.singeinDate = singeinDate;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public String getClauseContext() {
        return clauseContext;
    }

    public void setClauseContext(String clauseContext) {
        this.clauseContext = clauseContext;
    }

    public List<SubPolicyInfo> getSubPolicyInfos() {
        // Returns the stored list itself, not a copy, so changes made through it change this
        // object; it is null when never set.
        return subPolicyInfos;
    }

    public void setSubPolicyInfos(List<SubPolicyInfo> subPolicyInfos) {
        this.subPolicyInfos = subPolicyInfos;
    }
}
