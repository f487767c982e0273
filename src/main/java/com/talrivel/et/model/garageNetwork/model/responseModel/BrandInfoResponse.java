package com.talrivel.et.model.garageNetwork.model.responseModel;

import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 车辆品牌列表
 */
public class BrandInfoResponse extends BaseResponse {

    private List<BrandInfo> brandInfoList;

    public List<BrandInfo> getBrandInfoList() {
        return brandInfoList;
    }

    public void setBrandInfoList(List<BrandInfo> brandInfoList) {
        this.brandInfoList = brandInfoList;
    }

    public static class BrandInfo {
        //品牌名称
        private String brandName;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
