/*
 * Finds where the anti-theft device of the logged-in user's default car says the car is and shows
 * it in a web page. onCreate sends the car-list request; when it succeeds, onSuccess takes the
 * first car marked as default and sends the device-info request with that car's plate and policy
 * numbers. When the device answer arrives, a bound device opens the location page with the device,
 * plate and policy numbers as query parameters; any other state, or no usable car, shows a toast
 * and closes the screen. Both answers come back through the same onSuccess and are told apart by
 * their response class.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.QueryDeviceInfoRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.response.DeviceInfoResponse;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.CarInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 车辆位置：shows, on the platform's car GPS page, where the anti-theft device of the default car
 * reports the car. The default car is found in the car list, its device through queryDeviceInfo.
 */
public class CarLocationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both endpoints are built once, from LoginUrl's base URL at class load time.
     */
    private static final String CARLIST = LoginUrl.getInstance().getUrl() + "user/listUserAttribute";
    private static final String QUERY_GPS_INFO = LoginUrl.getInstance().getUrl() + "service/queryDeviceInfo";
    /**
     * Page of the platform that draws the device's last reported position on a map.
     */
    private static final String CAR_LOCATION_PAGE = LoginUrl.getInstance().getCarGpsUrl() + "gps/carLocation";
    /**
     * Stays blank until a bound device's location page is loaded.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_location);
        findViewById(R.id.back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // First request of the chain; nothing is shown until onSuccess gets the car list.
        rquestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void rquestData() {
        // The car list is asked for by the logged-in user's id.
        CarInfoRequest request = new CarInfoRequest();
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(CARLIST, request, CarListResponseModel.class);
    }

    private void getGPSinfo(String licenseNo, String policyNo) {
        QueryDeviceInfoRequest request = new QueryDeviceInfoRequest();
        request.setLicenseNo(licenseNo);
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setPolicyNo(policyNo);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        // The answer comes back to onSuccess as a DeviceInfoResponse together with this same
        // request object.
        request(QUERY_GPS_INFO, request, DeviceInfoResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        // The superclass runs first, and the branches below handle only the two response classes
        // this screen asks for.
        super.onSuccess(request, response);
        if (response instanceof CarListResponseModel) {
            List<CarInfoDto> carInfo = ((CarListResponseModel) response).getCarInfo();
            // No cars at all: the user is told to add one, and the screen closes.
            if (carInfo == null || carInfo.size() == 0) {
                Toast.makeText(this, "请在“车辆信息”完成“添加车辆”", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Takes the first car whose defaultCar is "1"; any later cars marked default are
            // ignored.
            for (int i = 0; i < carInfo.size(); i++) {
                if ("1".equals(carInfo.get(i).getDefaultCar())) {
                    // The return stops the loop and skips the toast below.
                    getGPSinfo(carInfo.get(i).getPlateNumber(), carInfo.get(i).getPolicyNo());
                    return;
                }
            }
            // Reached only when the list has cars but none is marked default.
            Toast.makeText(this, "请在“车辆信息”设置“默认车辆”", Toast.LENGTH_SHORT).show();
            finish();
        } else if (response instanceof DeviceInfoResponse) {
            DeviceInfoResponse deviceInfo = (DeviceInfoResponse) response;
            // The request sent from getGPSinfo supplies the plate and policy numbers, since the
            // device answer does not carry them.
            QueryDeviceInfoRequest deviceRequest = (QueryDeviceInfoRequest) request;
            // Only a bound device ("3") reports positions; "1" is not bound yet and "2" is still
            // being bound.
            if ("3".equals(deviceInfo.getDeviceStatus())) {
                // The Uri builder encodes each parameter, so plate numbers in Chinese characters
                // reach the page intact.
                String url = Uri.parse(CAR_LOCATION_PAGE).buildUpon()
                        .appendQueryParameter("deviceNo", deviceInfo.getDeviceNo())
                        .appendQueryParameter("licenseNo", deviceRequest.getLicenseNo())
                        .appendQueryParameter("policyNo", deviceRequest.getPolicyNo())
                        .build().toString();
                webView.loadUrl(url);
            } else if ("2".equals(deviceInfo.getDeviceStatus())) {
                Toast.makeText(this, "绑卡中...", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Covers "1" and any other or null status.
                Toast.makeText(this, "请先在“天眼车管”绑定防盗设备", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
