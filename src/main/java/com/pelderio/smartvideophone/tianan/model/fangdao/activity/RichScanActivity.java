/*
 * Binds a tracking device to the policy and plate passed in, taking the device number either from
 * a scanned QR code or from typed input. The scan button starts CaptureActivity for a result, and
 * its result string is sent to the QR-code lookup. The looked-up device number, like a typed one,
 * is stored in deviceNo and shown in a confirmation dialog. Confirming with an 11-character phone
 * number sends the bind request with deviceNo. A successful bind closes the dialog, while a failed
 * bind closes both the dialog and the activity.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.BindAndUnbindInfoRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.response.DeviceInfoResponse;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.QRcodeRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.QRcodeResponse;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.model.service.baodan.ui.activity.CaptureActivity;

/**
 * 扫一扫
 */
public class RichScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both endpoints are fixed at class load from the base URL.
     */
    private static final String scanQRcode_URL = LoginUrl.getInstance().getUrl() + "service/queryGpsScanQRcode";
    private static final String BIND_AND_UNBIND_URL = LoginUrl.getInstance().getUrl() + "service/setService";
    private DeviceInfoResponse deviceInfo;
    private String policyNo;
    private String licenseNo;
    private EditText ETSNoEd;
    /**
     * Created on first use and then reused, so its views and listeners are built only once per
     * activity.
     */
    private AlertDialog ETSDialog;
    private TextView deviceNoTx;
    /**
     * Holds the number the next bind sends. It is set by the typed-input branch and by the QR
     * lookup reply.
     */
    private String deviceNo;//设备号

    /**
     * The extras go into one bundle. onCreate reads the device info from that bundle and the two
     * strings with getStringExtra, which finds the same keys.
     */
    public static Intent getStartActivityIntent(Context context, DeviceInfoResponse deviceInfo, String policyNo, String licenseNo) {
        Intent intent = new Intent(context, RichScanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", deviceInfo);
        bundle.putString("policyNo", policyNo);
        bundle.putString("licenseNo", licenseNo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_scan);
        initView();
        // getExtras() returns null when the intent has no extras, so this activity must be started
        // through getStartActivityIntent.
        deviceInfo = (DeviceInfoResponse) getIntent().getExtras().getSerializable("deviceInfo");
        policyNo = getIntent().getStringExtra("policyNo");
        licenseNo = getIntent().getStringExtra("licenseNo");
    }

    private void initView() {
        findViewById(R.id.saoyisao).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        ETSNoEd = (EditText) findViewById(R.id.ETS_no_ed);
        // The input field and the bind button both send clicks to onClick; only the bind button
        // has a branch there.
        ETSNoEd.setOnClickListener(this);
        findViewById(R.id.bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saoyisao:
                Intent serverIntent = new Intent(this, CaptureActivity.class);
                // Uses request code 0. onActivityResult checks only the result code, not this
                // request code.
                startActivityForResult(serverIntent, 0);
                break;
            case R.id.bind:
                // Blank or whitespace-only input is ignored without any message.
                if (TextUtils.isEmpty(ETSNoEd.getText().toString().trim())) {
                    return;
                }
                // From this branch the typed number is kept in deviceNo, so the dialog and bind()
                // use the same number.
                deviceNo = ETSNoEd.getText().toString().trim();
                showCallDialog(deviceNo);
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The scanner returns its text under the key "result", and it is passed on as the
                // device number to look up.
                String scanResult = bundle.getString("result");
                QRcode(scanResult);
            }
        }
    }
    /**
     * 扫描二维码
     *
     * @param DeviceNo
     */

    private void QRcode(String DeviceNo) {
        // The user id and system code "C" are sent with the scanned text. The device number in the
        // reply, not the scanned text, is what later gets bound.
        QRcodeRequest request = new QRcodeRequest();
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request.setSystemCode("C");
        request.setDeviceNo(DeviceNo);
        request(scanQRcode_URL, request, QRcodeResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof QRcodeResponse) {
            QRcodeResponse result = (QRcodeResponse) response;
            // Overwrites any typed number, so the dialog and a later bind use the looked-up
            // number.
            deviceNo = result.getDeviceNo();
            showCallDialog(deviceNo);

        } else if (request instanceof BindAndUnbindInfoRequest) {
            ETSDialog.dismiss();
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // Only bind failures are handled here; a failed QR lookup is left to the base class.
        if (request instanceof BindAndUnbindInfoRequest) {
            if (ETSDialog != null)
                ETSDialog.dismiss();
            finish();
        }
    }

    /**
     * 绑定设备对话框
     */
    private void showCallDialog(String deviceNo) {
        // The first call builds the dialog and fills in phone, plate and device number. Later
        // calls only update the device number and show it again, so the phone and plate stay as
        // set on the first call.
        if (ETSDialog == null) {
            ETSDialog = new AlertDialog.Builder(this).create();
            ETSDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.ets_dialog, null);
            deviceNoTx = (TextView) view.findViewById(R.id.deviceNo);
            TextView loginPhone = (TextView) view.findViewById(R.id.login_phone);
            TextView licenseNumber = (TextView) view.findViewById(R.id.license_number);
            loginPhone.setText(ClientAppInfo.getInstance().getMobile());
            licenseNumber.setText(licenseNo);
            deviceNoTx.setText(deviceNo);
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ETSDialog.dismiss();
                }
            });
            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone field sits in the dialog layout. A bind is sent only for exactly
                    // 11 characters after trimming, for example 10 digits shows a toast and sends
                    // nothing.
                    String phone = ((EditText) (view.findViewById(R.id.phone))).getText().toString().trim();
                    if (phone.length() != 11) {
                        Toast.show("请输入11位数的手机号");
                        return;
                    }
                    bind(phone);
                }
            });
            ETSDialog.getWindow().setContentView(view);
            // Clearing these window flags lets the dialog's input field take focus and receive the
            // soft keyboard, which the next line asks to show.
            ETSDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            ETSDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            // On reuse, only the device number text changes before the dialog is shown again.
            deviceNoTx.setText(deviceNo);
            ETSDialog.show();
        }
    }

    /**
     * 绑定
     *
     * @param phone 手机号
     */
    private void bind(String phone) {
        BindAndUnbindInfoRequest request = new BindAndUnbindInfoRequest();
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        // The logged-in mobile and the number typed in the dialog are sent as separate fields.
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setPolicyNo(policyNo);
        request.setLicenseNo(licenseNo);
        request.setInputPhoneNo(phone);
        request.setDeviceNo(deviceNo);
        request.setStatus("1");//1绑定
        request(BIND_AND_UNBIND_URL, request, BaseResponse.class);
    }
}
