/*
 * Shows the SIM number, device number and GPS switch state of a device bound to a policy and
 * license number, and lets the user pull to refresh, unbind, or toggle GPS. The start intent from
 * getStartActivityIntent carries the DeviceInfoResponse and both numbers, and onCreate renders
 * them through setData. Each action fills a request from ClientAppInfo and the stored numbers and
 * sends it through the inherited request method. onSuccess dispatches on the request or response
 * type: a successful unbind opens RichScanActivity and closes this screen, a GPS switch flips
 * isOpen, and a device info response replaces deviceInfo and redraws. isOpen is the state shared
 * between setData, the GPS click and onSuccess.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.fangdao.activity.RichScanActivity;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.BindAndUnbindInfoRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.GPSSwitchRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.QueryDeviceInfoRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.response.DeviceInfoResponse;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class TianYanCheGuanActivity extends BaseActivity implements View.OnClickListener {

    private TextView ETSSimNo;
    private TextView ETSNoTx;
    private RadioButton GPSBtn;
    private SwipeRefreshLayout refresh;
    private LinearLayout bindInfo;
    private String TAG = "TianYanCheGuanActivity";
    /**
     * These URLs are built once, when the class is initialized, from the LoginUrl base URL of that
     * moment.
     */
    private static final String BIND_AND_UNBIND_URL = LoginUrl.getInstance().getUrl()+"service/setService";
    private static final String GPS_SWITCH_URL = LoginUrl.getInstance().getUrl()+"service/setSwitch";
    private static final String QUERY_GPS_INFO = LoginUrl.getInstance().getUrl()+"service/queryDeviceInfo";
    private DeviceInfoResponse deviceInfo;
    /**
     * Tracks the GPS module's switch state; setData sets it from server data, and onSuccess flips
     * it only after a switch request succeeds.
     */
    private boolean isOpen;
    private  String policyNo;
    private String licenseNo;

    /**
     * The bundle keys here must match the ones onCreate reads back.
     */
    public static Intent getStartActivityIntent(Context context,DeviceInfoResponse infoResponse,String policyNo,String licenseNo) {
        Intent it = new Intent(context, TianYanCheGuanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo",infoResponse);
        bundle.putString("policyNo",policyNo);
        bundle.putString("licenseNo",licenseNo);
        it.putExtras(bundle);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianyancheguan);
        initView();
        deviceInfo = (DeviceInfoResponse) getIntent().getExtras().getSerializable("deviceInfo");
        policyNo = getIntent().getStringExtra("policyNo");
        licenseNo = getIntent().getStringExtra("licenseNo");
        setData(deviceInfo);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        bindInfo = (LinearLayout)findViewById(R.id.bind_info_line);
        ETSSimNo = (TextView)findViewById(R.id.ETS_sim_no);
        ETSNoTx = (TextView)findViewById(R.id.ETS_no_tx);
        GPSBtn = (RadioButton) findViewById(R.id.GPS_btn);
        findViewById(R.id.unbind).setOnClickListener(this);
        GPSBtn.setOnClickListener(this);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Pull to refresh re-queries device info, and the spinner is stopped in onSuccess when the
        // DeviceInfoResponse arrives.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                getGPSinfo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.unbind:
                unbind();
                break;
            case R.id.GPS_btn:
                // Asks the server for the opposite of the current state; isOpen itself changes
                // only in onSuccess.
                GPSSwitch(!isOpen);
                break;
            default:
                break;
        }
    }
    /**
     * 更新设备信息
     */
    private void getGPSinfo(){
        QueryDeviceInfoRequest request = new QueryDeviceInfoRequest();
        request.setLicenseNo(licenseNo);
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setPolicyNo(policyNo);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        // Passing DeviceInfoResponse as the response class is what lets onSuccess recognize this
        // reply, since that branch tests the response type rather than the request.
        request(QUERY_GPS_INFO,request, DeviceInfoResponse.class);
    }

    /**
     * 解绑车管
     */
    private void unbind(){
        BindAndUnbindInfoRequest request = new BindAndUnbindInfoRequest();
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setPolicyNo(policyNo);
        request.setLicenseNo(licenseNo);
        request.setDeviceNo(deviceInfo.getDeviceNo());
        request.setStatus("2");
        request(BIND_AND_UNBIND_URL,request, BaseResponse.class);
    }

    /**
     * gps开关置
     * @param isOpen 是否打开
     */
    private void GPSSwitch(boolean isOpen){
        // Without device info there is no device number to send, so no request is made.
        if(deviceInfo != null) {
            GPSSwitchRequest request = new GPSSwitchRequest();
            request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
            request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
            request.setPolicyNo(policyNo);
            request.setLicenseNo(licenseNo);
            request.setDeviceNo(deviceInfo.getDeviceNo());
            // true is sent as "1" and false as "2"; model status "1" targets the same module that
            // setData reads the GPS state from.
            request.setSwitchStatus(isOpen ? "1" : "2");
            request.setModelStatus("1");
            request(GPS_SWITCH_URL, request, BaseResponse.class);
        }
    }

    private void setData(DeviceInfoResponse info) {
        String s = info.getDeviceStatus();
        // Status "3" shows the SIM number when it is non-empty and turns refresh off because
        // nothing more is pending; an empty SIM shows the pull-to-refresh hint, and a null SIM
        // leaves the text unchanged.
        if(s.equals("3")) {
            if(info.getSimNo() != null) {
                if (TextUtils.isEmpty(info.getSimNo())) {
                    ETSSimNo.setText("正在生成卡号 请下拉刷新");
                } else {
                    ETSSimNo.setText(info.getSimNo());
                    refresh.setEnabled(false);
                }
            }
        } else if(s.equals("2")) {
            ETSSimNo.setText("正在生成卡号 请下拉刷新");
        } else if(s.equals("1")) {
            // Status "1" turns refresh off and returns before the device number and GPS state are
            // drawn; statuses other than 1, 2 and 3 skip the SIM text but still draw both.
            refresh.setEnabled(false);
            return;
        }
        ETSNoTx.setText(info.getDeviceNo());
        List<DeviceInfoResponse.ModelInfo> list = info.getModelLst();
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only the first module whose modelStatus is "1" decides the GPS state, because
                // the loop breaks after it; if no module matches, GPSBtn and isOpen keep their
                // previous values.
                if (list.get(i).getModelStatus().equals("1")) {
                    if (list.get(i).getSwitchStatus().equals("1")) {
                        GPSBtn.setChecked(true);
                        isOpen = true;
                    } else {
                        GPSBtn.setChecked(false);
                        isOpen = false;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // The two request types are checked first, so only the query, whose request is neither
        // type, reaches the response-type branch.
        if(request instanceof BindAndUnbindInfoRequest) {
            startActivity(RichScanActivity.getStartActivityIntent(this, deviceInfo, policyNo, licenseNo));
            finish();
        } else if(request instanceof GPSSwitchRequest) {
            // Flipping works because GPSSwitch sent !isOpen: for example, isOpen false sends "1",
            // and on success isOpen becomes true, which matches what the server was asked for.
            isOpen = !isOpen;
            GPSBtn.setChecked(isOpen);
        } else if(response instanceof DeviceInfoResponse) {
            deviceInfo = (DeviceInfoResponse) response;
            setData(deviceInfo);
            // Only a pull-to-refresh starts a query, so the spinner is stopped here once its
            // result has been drawn.
            if(refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        // Nothing is rolled back on failure, so after a failed GPS switch, isOpen keeps its
        // earlier value.
        super.onFail(request);
    }
}
