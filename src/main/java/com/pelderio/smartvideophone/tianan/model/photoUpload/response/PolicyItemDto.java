/*
 * Serializable holder of one policy number string. It stays null until setPolicyNo is called, and
 * no checks are made.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.response;

import java.io.Serializable;

/**
 * 标的其它参数信息：保单号
 */
public class PolicyItemDto implements Serializable {
    /**
     * 保单号
     */
    private String policyNo;

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }
}
