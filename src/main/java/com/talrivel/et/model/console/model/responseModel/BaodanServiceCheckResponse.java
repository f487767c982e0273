/*
 * Server reply to the partner check. ConsoleActivity treats garageType "1" as a partner and any
 * other value as not.
 */
package com.talrivel.et.model.console.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

public class BaodanServiceCheckResponse extends BaseResponse {
    private String garageType;//1：是ET合作厂，其他：不是

    public String getGarageType() {
        return garageType;
    }

    public void setGarageType(String garageType) {
        this.garageType = garageType;
    }
}
