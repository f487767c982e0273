/*
 * Plain holder for the weather answer: every field is a string with a getter and a setter and no
 * checks, so parsing values such as the update time or the traffic flag is left to the caller.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 天气和限行信息。lastUpdateTime is "yyyy-MM-dd HH:mm:ss"; trafficFlag "1" means driving is
 * restricted today for the plate tail numbers in tailNumber.
 */
public class WeatherInfoResponseModel extends BaseResponse {

    /**
     * DataUtils.strToDateFull uses this same pattern and gives null for text that does not match
     * it.
     */
    private String lastUpdateTime;// 更新时间
    private String temperature;// 温度
    private String quality;// 空气质量
    /**
     * The icon's address, kept as text; nothing here loads it.
     */
    private String imgId1;// 天气图标地址
    private String info;// 天气描述
    private String livingIndex;// 生活指数
    /**
     * Stays a string, so callers compare it with "1" rather than parsing a number or boolean.
     */
    private String trafficFlag;// 是否限行
    /**
     * Only meaningful when trafficFlag is "1"; it is passed on as the server sent it.
     */
    private String tailNumber;// 限行尾号

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getImgId1() {
        return imgId1;
    }

    public void setImgId1(String imgId1) {
        this.imgId1 = imgId1;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLivingIndex() {
        return livingIndex;
    }

    public void setLivingIndex(String livingIndex) {
        this.livingIndex = livingIndex;
    }

    public String getTrafficFlag() {
        return trafficFlag;
    }

    public void setTrafficFlag(String trafficFlag) {
        this.trafficFlag = trafficFlag;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }
}
