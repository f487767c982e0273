/*
 * Serializable request holder of organisation, device and session strings, with one getter and one
 * setter per field. It extends LitePal's DataSupport, so instances are LitePal models that can be
 * persisted as table rows. DbTask hands an instance of this type, taken from the task, to a
 * BaseDb's query or upData.
 */
package com.dalvitec.data.library.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport makes each field a column in LitePal's mapping, so renaming or retyping a
 * field changes the stored schema.
 */
public class BaseRequest extends DataSupport implements Serializable {

    /**
     * companyCode is the only field here that BaseCommonData lacks; the other thirteen fields have
     * the same names and types in both classes.
     */
    private String companyCode;      // 机构代码
    private String imei;                 // 终端设备国际标识号
    private String localTel;           // 本机号
    private String maker;              // 手机制造商
    private String os;                   // 操作系统
    private String phoneModel;         // 手机型号
    private String projectCode;      // 项目编码
    private String systemInfo;           // 系统信息
    private String tel;                  // 手机号码
    private String token;                // 令牌
    private String transNo;              // 流水号
    private String userId;               // 用户ID
    private String versionCode;        // 版本代码
    private String versionName;        // 版本名称


    /**
     * Getters return null for any field that was never set; nothing here fills in defaults.
     */
    public String getCompanyCode() {
        return companyCode;
    }

    public String getImei() {
        return imei;
    }

    public String getLocalTel() {
        return localTel;
    }

    public String getMaker() {
        return maker;
    }

    public String getOs() {
        return os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public String getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLocalTel(String localTel) {
        this.localTel = localTel;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
