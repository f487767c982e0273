/*
 * Response wrapper adding a list of car entries, named carInfo, to the base response fields. The
 * list stays null until set and is returned as stored.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 车牌订阅 车牌信息返回实体类 CarListResponseModel
 */
public class CarListResponseModel extends BaseResponse {

    /**
     * 车牌列表
     */
    private List<CarInfoDto> carInfo;

    public List<CarInfoDto> getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(List<CarInfoDto> carInfo) {
        this.carInfo = carInfo;
    }
}
