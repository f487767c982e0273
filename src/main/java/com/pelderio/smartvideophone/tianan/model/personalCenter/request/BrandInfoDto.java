package com.pelderio.smartvideophone.tianan.model.personalCenter.request;

import java.io.Serializable;

/**
 * 车辆品牌（common/getCarBrandList 返回的 carBrands 列表项）。
 * initialBrand is not sent by the server; the brand screen fills it with the first pinyin letter
 * before sorting.
 */
public class BrandInfoDto implements Serializable {

    private String brandName;// 品牌名称
    private String brandUrl;// 品牌图标地址
    /**
     * Null until the brand screen fills it in, so compare or sort only after that.
     */
    private String initialBrand;// 品牌名拼音首字母，"#" 表示非字母

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getInitialBrand() {
        return initialBrand;
    }

    public void setInitialBrand(String initialBrand) {
        this.initialBrand = initialBrand;
    }
}
