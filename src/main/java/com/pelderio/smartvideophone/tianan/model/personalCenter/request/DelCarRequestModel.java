/*
 * Request model that adds one string car-info id, read and written through plain accessors, to the
 * base request fields.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

public class DelCarRequestModel extends BaseRequest {

    private String carInfoId;

    public String getCarInfoId() {
        return carInfoId;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }
}
