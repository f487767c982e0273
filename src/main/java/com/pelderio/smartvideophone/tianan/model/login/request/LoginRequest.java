/*
 * Holds the phone number and password for the login call; it has setters only.
 */
package com.pelderio.smartvideophone.tianan.model.login.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 登录请求（user/login）
 */
public class LoginRequest extends BaseRequest {

    private String mobile;// 手机号
    private String password;// 密码

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
