/*
 * Carries one constant-type code for the OCR constant lookup; the field stays null until
 * setConstantType is called, and the getter returns it unchanged.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 获取OCR常量请求（getOcrConstant.action）。constantType "2" asks for the licence-class list.
 */
public class GetOcrConstantRequest extends BaseRequest {

    private String constantType;// 常量类型

    public String getConstantType() {
        return constantType;
    }

    public void setConstantType(String constantType) {
        this.constantType = constantType;
    }
}
