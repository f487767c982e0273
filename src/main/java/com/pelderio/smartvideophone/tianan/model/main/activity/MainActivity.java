/*
 * Home screen that hosts one tab per MainTab value, asks the server for a version check once per
 * creation, and registers the user's phone with the push client id. Registration can start from
 * two places: a broadcast announcing a new client id, and onResume when an id is already
 * available. The isRegistered flag is shared by both and set only when a registration response
 * succeeds, so each path keeps retrying until then. The receiver registered in onCreate must be
 * unregistered in onDestroy.
 */
package com.pelderio.smartvideophone.tianan.model.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.main.request.RegisteruserRequestModel;
import com.pelderio.smartvideophone.tianan.model.version.dialog.VersionCheckDialog;
import com.pelderio.smartvideophone.tianan.model.version.response.VersionResponse;
import com.pelderio.smartvideophone.tianan.view.FragmentTabHost;
import com.pelderio.smartvideophone.tianan.view.MainTab;
import com.igexin.sdk.PushManager;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    private String TAG = "MainActivity";
    private FragmentTabHost mTabHost;
    /**
     * Both URLs are built once, when the class loads, from the RegistInfonew base.
     */
    private static final String REGISTERUSER = SurveyUrl.RegistInfonew + "registerUser.action";
    private static final String CHECKVERSION = SurveyUrl.RegistInfonew + "checkVersion.action";
    /**
     * Starts false for each new activity instance and is not saved, so a recreated activity
     * registers again.
     */
    private boolean isRegistered;// 是否已经注册过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Only ACTION_NEW_ONE_CID has a case in the receiver below; any other action that arrives
        // falls through the switch with no effect.
        intentFilter.addAction("ACTION_NEW_ONE_CID");
        intentFilter.addAction("BROADCAST_MESSAGE_DIALOG");
        // This is paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so the two calls must stay matched.
        registerReceiver(receiver, intentFilter);
        initTabs();
        // 版本检查：服务器按请求所带的 versionCode 回答
        request(CHECKVERSION, new BaseRequest(), VersionResponse.class, LoadingStyle.NOTHING);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_NEW_ONE_CID":
                    // 得到cid，注册
                    if (!isRegistered) {
                        // The phone number comes from ClientAppInfo. The push client id itself is
                        // read inside checkRegister, after this broadcast says one exists.
                        checkRegister(ClientAppInfo.getInstance().getMobile());
                    }
                    break;
            }
        }
    };

    private void initTabs() {
        // Tabs are added in enum declaration order. The resource name string is used both as the
        // tab tag and as the label text.
        MainTab[] tabs = MainTab.values();
        for (int i = 0; i < tabs.length; i++) {
            MainTab mainTab = tabs[i];
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));
            View indicator = View.inflate(this, R.layout.main_tab_indicator, null);
            ImageView icon = (ImageView) indicator.findViewById(R.id.image);
            TextView title = (TextView) indicator.findViewById(R.id.text);
            title.setText(getString(mainTab.getResName()));
            icon.setImageDrawable(getResources().getDrawable(mainTab.getResIcon()));
            tab.setIndicator(indicator);
            // The tab host creates the fragment from the class that getClz returns, with no
            // arguments.
            mTabHost.addTab(tab, mainTab.getClz(), null);
        }
        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * 查看注册
     */
    public void checkRegister(String phone) {
        RegisteruserRequestModel mRequestModel = new RegisteruserRequestModel();
        mRequestModel.setPhoneNo(phone);
        mRequestModel.setHandleType("1");
        String cid = PushManager.getInstance().getClientid(DataApplication.getContext());
        mRequestModel.setCid(cid);
        // The response reaches onSuccess through BaseActivity. A failure leaves isRegistered
        // false, so the next onResume or client id broadcast sends the request again.
        request(REGISTERUSER, mRequestModel, BaseResponse.class, LoadingStyle.NOTHING);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // The check is on the request type, because registration answers with a plain BaseResponse
        // that cannot be told apart by its class.
        if (request instanceof RegisteruserRequestModel) {
            isRegistered = true;
        }
        if (response instanceof VersionResponse) {
            VersionResponse version = (VersionResponse) response;
            // Only status "1" or "2" opens the dialog, and that status is passed on to it. Any
            // other value, including null, shows nothing.
            if ("1".equals(version.getStatus()) || "2".equals(version.getStatus())) {
                VersionCheckDialog dialog = new VersionCheckDialog(this);
                dialog.setStatus(version.getStatus());
                dialog.setTitleContent(version.getTitle());
                dialog.setContentContent(version.getContent());
                dialog.setDownUrl(version.getDownUrl());
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate. If the client id is already non-empty,
        // registration starts here without waiting for the broadcast. Because the flag flips only
        // on success, this path and the broadcast can both send a request before the first reply
        // arrives.
        if (!isRegistered) {
            if (!TextUtils.isEmpty(PushManager.getInstance().getClientid(this))) {
                checkRegister(ClientAppInfo.getInstance().getMobile());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        if (mTabHost != null) {
            mTabHost.removeAllViews();
            this.mTabHost = null;
        }
    }
}
