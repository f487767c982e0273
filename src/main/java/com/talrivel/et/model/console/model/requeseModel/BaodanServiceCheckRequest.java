/*
 * Request body that carries one garage code, asking the server whether that garage is an ET
 * partner.
 */
package com.talrivel.et.model.console.model.requeseModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 校验是不是 ET合作厂
 */
public class BaodanServiceCheckRequest extends BaseRequest{
    private String garageCode;

    public String getGarageCode() {
        return garageCode;
    }

    public void setGarageCode(String garageCode) {
        this.garageCode = garageCode;
    }
}
