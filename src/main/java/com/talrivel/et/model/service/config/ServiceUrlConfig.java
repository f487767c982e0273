/*
 * Lazily created singleton that stores and reads one service URL string through SharedPrefUtil
 * under SERVICE_URL_KEY. getServiceUrl passes "" as the default when nothing has been stored.
 */
package com.talrivel.et.model.service.config;

import com.dalvitec.data.utils.SharedPrefUtil;

public class ServiceUrlConfig {

    private static final String SERVICE_URL_KEY = "SERVICE_URL_KEY";

    private static ServiceUrlConfig instance;

    private ServiceUrlConfig() {
    }

    public static ServiceUrlConfig getInstance() {
        if (instance == null) {
            instance = new ServiceUrlConfig();
        }
        return instance;
    }

    /**
     * Writes the argument as the URL value, whatever the parameter is called.
     */
    public void setServiceUrl(String carNo) {
        SharedPrefUtil.putValue(SERVICE_URL_KEY, carNo);
    }

    public String getServiceUrl() {
        return SharedPrefUtil.getValue(SERVICE_URL_KEY, "");
    }
}
