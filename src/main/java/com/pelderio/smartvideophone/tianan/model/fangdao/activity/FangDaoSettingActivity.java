/*
 * Shows and changes the shake and move alert switches of the tracking device tied to one policy
 * and plate. onCreate reads both numbers from the intent built by getStartActivityIntent and
 * queries the device info. onSuccess stores that reply and sets each radio button from its module
 * entry. A tap sends a switch request for the opposite of the stored flag, and when that request
 * succeeds, onSuccess flips the flag and the button. Switch requests go out only after the device
 * info has arrived, because they carry its device number.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.GPSSwitchRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.QueryDeviceInfoRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.response.DeviceInfoResponse;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 车联网设置界面
 */
public class FangDaoSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both endpoints are fixed at class load from the base URL.
     */
    private static final String QUERY_GPS_INFO = LoginUrl.getInstance().getUrl() + "service/queryDeviceInfo";
    private static final String GPS_SWITCH_URL = LoginUrl.getInstance().getUrl() + "service/setSwitch";
    private RadioButton shake;
    private RadioButton move;
    /**
     * These are the last known on/off states. They start false and change only on a device-info
     * reply or a confirmed switch, not on the tap itself.
     */
    private boolean isShakeRemind;
    private boolean isMoveRemind;
    private String policyNo;//保单号
    private String licenseNo;//车牌号
    /**
     * Kept from the query reply. Its presence is what lets GPSSwitch send requests, and its device
     * number goes into each one.
     */
    private DeviceInfoResponse deviceInfo;//json串对应的对象

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static Intent getStartActivityIntent(Context context, String policyNo, String licenseNo) {
        Intent intent = new Intent(context, FangDaoSettingActivity.class);
        intent.putExtra("licenseNo", licenseNo);
        intent.putExtra("policyNo", policyNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_setting);
        initView();
        licenseNo = getIntent().getStringExtra("licenseNo");
        policyNo = getIntent().getStringExtra("policyNo");
        // The query is sent only after the extras are read, because the request carries the plate
        // and policy numbers.
        getGPSinfo();
    }

    private void initView() {
        move = ((RadioButton) findViewById(R.id.move));
        shake = ((RadioButton) findViewById(R.id.shake));
        move.setOnClickListener(this);
        shake.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shake://震动提醒
                // The requested state is the inverse of the stored flag. Model code "2" marks the
                // shake alert and "3" the move alert, the same codes onSuccess reads.
                GPSSwitch(!isShakeRemind, "2");
                break;
            case R.id.move://移动提醒
                GPSSwitch(!isMoveRemind, "3");
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof DeviceInfoResponse) {
            deviceInfo = (DeviceInfoResponse) response;
            List<DeviceInfoResponse.ModelInfo> modelLst = deviceInfo.getModelLst();
            if (modelLst != null) {
                for (int i = 0; i < modelLst.size(); i++) {
                    // Each module entry carries a model code and a switch code. Entries with other
                    // model codes are skipped.
                    String modelStatus = modelLst.get(i).getModelStatus();
                    String switchStatus = modelLst.get(i).getSwitchStatus();
                    if (modelStatus.equals("2")) {
                        // An empty switch code leaves both flag and button untouched. A code other
                        // than "1" or "2" keeps the old flag but still re-applies it to the
                        // button.
                        if (!TextUtils.isEmpty(switchStatus)) {
                            if(switchStatus.equals("1")){
                                isShakeRemind=true;
                            }else if(switchStatus.equals("2")){
                                isShakeRemind=false;
                            }
                            shake.setChecked(isShakeRemind);
                        }
                    } else if (modelStatus.equals("3")) {
                        if (!TextUtils.isEmpty(switchStatus)) {
                            if(switchStatus.equals("1")){
                                isMoveRemind=true;
                            }else if(switchStatus.equals("2")){
                                isMoveRemind=false;
                            }
                            move.setChecked(isMoveRemind);
                        }
                    }
                }

            }
        } else if (request instanceof GPSSwitchRequest) {
            GPSSwitchRequest gpsSwitchInfo = (GPSSwitchRequest) request;
            if (gpsSwitchInfo.getModelStatus().equals("2")) {
                isShakeRemind = !isShakeRemind;
                shake.setChecked(isShakeRemind);
            } else if (gpsSwitchInfo.getModelStatus().equals("3")) {
                isMoveRemind = !isMoveRemind;
                move.setChecked(isMoveRemind);
            }


        }
    }

    /**
     * 查询GPS信息
     */
    private void getGPSinfo() {
        QueryDeviceInfoRequest request = new QueryDeviceInfoRequest();
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setLicenseNo(licenseNo);
        request.setPolicyNo(policyNo);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(QUERY_GPS_INFO, request, DeviceInfoResponse.class);
    }


    /**
     * GPS开关机
     *
     * @param isChecked       开关
     * @param remindStatusStr 提醒状态
     */
    private void GPSSwitch(boolean isChecked, String remindStatusStr) {
        // Before the device info arrives, taps send nothing.
        if (deviceInfo != null) {
            GPSSwitchRequest request = new GPSSwitchRequest();
            request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
            request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
            request.setPolicyNo(policyNo);
            request.setLicenseNo(licenseNo);
            request.setDeviceNo(deviceInfo.getDeviceNo());
            // true maps to "1" and false to "2", the same codes onSuccess reads back as on and
            // off.
            request.setSwitchStatus(isChecked ? "1" : "2");
            request.setModelStatus(remindStatusStr);
            request(GPS_SWITCH_URL, request, BaseResponse.class);
        }
    }

}
