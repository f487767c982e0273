package com.pelderio.smartvideophone.tianan.model.login.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 保存用户信息请求（user/saveUserInfo）。Only the field being changed is set, so the other
 * one is sent as null.
 */
public class SaveUserRequesrModel extends BaseRequest {

    /**
     * Only the edited field is set; the other stays null.
     */
    private String userName;// 昵称
    private String email;// 邮箱

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
