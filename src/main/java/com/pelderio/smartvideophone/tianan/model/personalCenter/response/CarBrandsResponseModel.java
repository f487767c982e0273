/*
 * Response wrapper that adds a list of brand entries to the base response fields. The list is
 * stored and returned as the same reference and stays null if never set.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.response;

import com.pelderio.smartvideophone.tianan.model.personalCenter.request.BrandInfoDto;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 车牌订阅 品牌信息返回实体类 CarBrandsResponseModel
 */
public class CarBrandsResponseModel extends BaseResponse {

    /**
     * 品牌列表
     */
    private List<BrandInfoDto> carBrands;

    public List<BrandInfoDto> getCarBrands() {
        return carBrands;
    }

    public void setCarBrands(List<BrandInfoDto> carBrands) {
        this.carBrands = carBrands;
    }

}
