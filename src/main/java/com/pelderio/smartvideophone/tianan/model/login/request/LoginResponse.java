/*
 * Holds what the login call returns; it has getters only, and LoginActivity copies every field
 * into ClientAppInfo.
 */
package com.pelderio.smartvideophone.tianan.model.login.request;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 登录结果：the session that the app keeps in ClientAppInfo.
 */
public class LoginResponse extends BaseResponse {

    /**
     * Kept by LoginActivity as the session token.
     */
    private String token;
    private String userId;
    private String userName;
    private String mobile;
    private String email;
    /**
     * Stored as the user's picture address.
     */
    private String imageUrl;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
