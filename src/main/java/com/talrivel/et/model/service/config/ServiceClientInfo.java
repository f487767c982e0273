/*
 * Lazily created singleton that holds no fields of its own. It reads and writes two string values
 * through SharedPrefUtil under fixed keys, and each getter passes "" as the default for an unset
 * value.
 */
package com.talrivel.et.model.service.config;

import com.dalvitec.data.utils.SharedPrefUtil;

public class ServiceClientInfo {

    private static final String SERVICE_NAME = "SERVICE_NAME";
    private static final String SERVICE_ADDRESS = "SERVICE_ADDRESS";

    private static ServiceClientInfo instance;

    private ServiceClientInfo() {
    }

    public static ServiceClientInfo getInstance() {
        // Created on first call with no synchronization, so the check and assignment assume
        // single-threaded access.
        if (instance == null) {
            instance = new ServiceClientInfo();
        }
        return instance;
    }

    /**
     * Stores the argument under SERVICE_NAME, despite the parameter's name.
     */
    public void setServiceName(String carNo) {
        SharedPrefUtil.putValue(SERVICE_NAME, carNo);
    }

    public void setServiceAddress(String carNo) {
        SharedPrefUtil.putValue(SERVICE_ADDRESS, carNo);
    }

    public String getServiceName() {
        return SharedPrefUtil.getValue(SERVICE_NAME, "");
    }

    public String getServiceAddress() {
        return SharedPrefUtil.getValue(SERVICE_ADDRESS, "");
    }
}
