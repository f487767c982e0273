package com.talrivel.et.model.garageNetwork.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 按位置和关键字查询修理厂（地图页）
 */
public class GarageListRequest extends BaseRequest {
    //页码
    private int pageIndex;
    //关键字
    private String keyWord;
    //搜索半径，单位米
    private int range;
    //纬度
    private String latitude;
    //经度
    private String longitude;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
