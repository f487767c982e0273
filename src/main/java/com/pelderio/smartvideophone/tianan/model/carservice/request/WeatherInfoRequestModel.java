/*
 * Request body for the weather query, holding only the city name beside the base request fields.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 天气查询请求（service/getWeatherInfo），city 为去掉"市"/"县"的城市名。
 */
public class WeatherInfoRequestModel extends BaseRequest {

    private String city;// 城市

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
