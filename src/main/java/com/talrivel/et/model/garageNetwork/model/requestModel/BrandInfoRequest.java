package com.talrivel.et.model.garageNetwork.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 查询车辆品牌
 */
public class BrandInfoRequest extends BaseRequest {
    //品牌关键字
    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

}
