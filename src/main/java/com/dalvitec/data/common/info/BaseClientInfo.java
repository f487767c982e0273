/*
 * Stores client identity and connection settings (token, user and company codes, URL, OS and a
 * logging flag) in shared preferences through SharedPrefUtil. Every getter reads the stored value
 * on each call and every setter writes straight through. The singleton therefore holds no data of
 * its own, and values outlive the process. Keys that were never set fall back to the literal
 * defaults in the getters.
 */
package com.dalvitec.data.common.info;

import com.dalvitec.data.utils.SharedPrefUtil;

public class BaseClientInfo {

    /**
     * These are the preference key names; renaming one leaves values saved under the old key
     * unreachable.
     */
    private static final String COMPANY_CODE = "COMPANY_CODE";
    private static final String LOG_TAG = "LOG_TAG";
    private static final String OS = "OS";
    private static final String PROJECT_CODE = "PROJECT_CODE";
    private static final String TEL = "TEL";
    private static final String TOKEN = "TOKEN";
    private static final String TOKEN_ERR_CODE = "TOKEN_ERR_CODE";
    private static final String URL = "URL";
    private static final String USER_ACCOUNT = "USER_ACCOUNT";
    private static final String USER_ID = "USER_ID";
    private static BaseClientInfo instance;

    public static BaseClientInfo getInstance() {
        if (instance == null) {
            instance = new BaseClientInfo();
        }
        return instance;
    }

    public String getCompanyCode() {
        return SharedPrefUtil.getValue(COMPANY_CODE, "");
    }

    public String getOS() {
        // Unlike most getters, OS falls back to "2" and getTokenErrCode to "-2" rather than an
        // empty string.
        return SharedPrefUtil.getValue(OS, "2");
    }

    public String getProjectCode() {
        return SharedPrefUtil.getValue(PROJECT_CODE, "");
    }

    public String getTel() {
        return SharedPrefUtil.getValue(TEL, "");
    }

    public String getToken() {
        return SharedPrefUtil.getValue(TOKEN, "");
    }

    public String getTokenErrCode() {
        return SharedPrefUtil.getValue(TOKEN_ERR_CODE, "-2");
    }

    public String getUrl() {
        return SharedPrefUtil.getValue(URL, "");
    }

    public String getUserAccount() {
        return SharedPrefUtil.getValue(USER_ACCOUNT, "");
    }

    public String getUserId() {
        return SharedPrefUtil.getValue(USER_ID, "");
    }

    public boolean isLogTag() {
        // The logging flag reads as true until setLogTag stores a value.
        return SharedPrefUtil.getValue(LOG_TAG, true);
    }

    public void setCompanyCode(String companyCode) {
        SharedPrefUtil.putValue(COMPANY_CODE, companyCode);
    }

    public void setLogTag(boolean value) {
        SharedPrefUtil.putValue(LOG_TAG, value);
    }

    public void setProjectCode(String projectCode) {
        SharedPrefUtil.putValue(PROJECT_CODE, projectCode);
    }

    public void setTel(String tel) {
        SharedPrefUtil.putValue(TEL, tel);
    }

    public void setToken(String token) {
        SharedPrefUtil.putValue(TOKEN, token);
    }

    public void setTokenErrCode(String errCode) {
        SharedPrefUtil.putValue(TOKEN_ERR_CODE, errCode);
    }

    public void setUrl(String url) {
        SharedPrefUtil.putValue(URL, url);
    }

    public void setUserAccount(String userAccount) {
        SharedPrefUtil.putValue(USER_ACCOUNT, userAccount);
    }

    public void setUserId(String userId) {
        SharedPrefUtil.putValue(USER_ID, userId);
    }
}
