/*
 * Logs the user in with phone number and password. onClick checks both fields and sends the login
 * request; the answer arrives in onSuccess, which copies the session into ClientAppInfo, saves the
 * phone number and replaces this screen with the main one. The privacy text opens the privacy page
 * instead.
 */
package com.pelderio.smartvideophone.tianan.model.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.login.request.LoginRequest;
import com.pelderio.smartvideophone.tianan.model.login.request.LoginResponse;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;
import com.pelderio.smartvideophone.tianan.utils.UserDataUtils;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

/**
 * 登录：手机号和密码，成功后保存会话并进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once from LoginUrl's base URL when the class loads.
     */
    private static final String LOGIN = LoginUrl.getInstance().getUrl() + "user/login";
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.privacyTxt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The privacy link is handled first and returns early; every other click is taken as the
        // login button.
        if (v.getId() == R.id.privacyTxt) {
            PrivacyActivity.startActivity(this);
            return;
        }
        // The phone is trimmed but the password is not, so spaces in a password are sent as typed.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The phone is checked first, so with both fields empty only the phone message shows.
        if (TextUtils.isEmpty(phone)) {
            Toast.show(getString(R.string.login_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.show(getString(R.string.login_password_empty));
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setMobile(phone);
        request.setPassword(password);
        // LOADING asks the base request helper for its loading style while the call runs.
        request(LOGIN, request, LoginResponse.class, LoadingStyle.LOADING);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        // The superclass runs first; only LoginResponse is handled here.
        super.onSuccess(request, response);
        if (response instanceof LoginResponse) {
            LoginResponse login = (LoginResponse) response;
            ClientAppInfo info = ClientAppInfo.getInstance();
            // The token is stored before anything else, and the main screen relies on this session
            // state once it opens.
            info.setToken(login.getToken());
            info.setUserId(login.getUserId());
            // The same mobile value is stored as account, mobile and tel, and the user id as both
            // userId and loginUserId.
            info.setUserAccount(login.getMobile());
            info.setMobile(login.getMobile());
            info.setLoginUserId(login.getUserId());
            info.setUserName(login.getUserName());
            info.setTel(login.getMobile());
            info.setEmail(login.getEmail());
            info.setImageUrl(login.getImageUrl());
            // Saves the phone number through UserDataUtils.
            new UserDataUtils(this).saveUserData(login.getMobile());
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes the login screen off the back stack, so Back from the main screen
            // does not return here.
            finish();
        }
    }
}
