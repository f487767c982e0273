/*
 * Loads a web page for self-reporting an accident, pre-filled with the plate of the user's default
 * car and with the current position. onCreate enables JavaScript and then requests the user's car
 * list. Every outcome of that request ends in init, which loads the page: the plate of the first
 * car marked default, or an empty plate when there is no such car or the request fails. When the
 * page finishes loading, the client set in init passes the cached latitude, longitude and address
 * to the page's commiteAddress function.
 */
package com.pelderio.smartvideophone.tianan.model.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.CarInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.LocationUtils;

import java.util.List;

public class SelfHelpActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SelfHelpActivity";
    /**
     * Built once at class load, so it uses the LoginUrl base as it was at that moment.
     */
    private static final String CARLIST = LoginUrl.getInstance().getUrl()+"user/listUserAttribute";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(this);
        // JavaScript must be on for the javascript: URL in onPageFinished to run the page's
        // function.
        webView.getSettings().setJavaScriptEnabled(true);
        rquestData();
    }

    public void init(String carNum) {
        // The plate is appended as it is. For an empty plate the URL ends with "plateNo=".
        webView.loadUrl("http://selfreport-host.example:9090/selfreport_channel_pt/accident/accidentPage?plateNo=" + carNum);

        Log.e("TAG", "----webview加载网址----" + "http://selfreport-host.example:9090/selfreport_channel_pt/accident/accidentPage?plateNo=" + carNum);

        // Address and location are read once, here, so the page gets the values from when the car
        // list arrived, not from when it finishes loading.
        final String addressStr = LocationUtils.getInstance().getAddress();
        final String location = LocationUtils.getInstance().getLocation();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String longitudeStr;
                String latitue;
                // The location is read as "latitude,longitude". For example "31.2,121.5" gives
                // latitue "31.2" and longitudeStr "121.5". A value with no comma gives "0.0" for
                // both, and an empty or null value gives empty strings.
                if (!TextUtils.isEmpty(location)) {
                    String[] split = location.split(",");
                    if (split.length > 1) {
                        latitue = split[0];
                        longitudeStr = split[1];
                    } else {
                        latitue = "0.0";
                        longitudeStr = "0.0";
                    }
                }else {
                    latitue = "";
                    longitudeStr = "";
                }

                // Every argument goes through escapeJs, so quotes or line breaks in the address
                // cannot end the JavaScript string literal early.
                view.loadUrl("javascript:commiteAddress('" + escapeJs(latitue) + "','" + escapeJs(longitudeStr) + "','" + escapeJs(addressStr) + "')");
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example "it's" becomes "it\'s". String.valueOf turns null into
        // the text "null", so a null address reaches the page as that word.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void rquestData() {
        CarInfoRequest carInfoRequest = new CarInfoRequest();
        carInfoRequest.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        // The reply arrives in onSuccess or onFail, and both call init, so the page loads once in
        // either case.
        request(CARLIST, carInfoRequest, CarListResponseModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CarListResponseModel) {
            List<CarInfoDto> infoList = ((CarListResponseModel) response).getCarInfo();
            if (infoList != null && infoList.size() > 0) {
                for (int i = 0; i < infoList.size(); i++) {
                    // The first car whose default flag is "1" wins. Later cars are not checked.
                    if (infoList.get(i).getDefaultCar().equals("1")) {
                        init(infoList.get(i).getPlateNumber());
                        return;
                    }
                }
                // No car is marked default, so the page opens without a plate.
                init("");
            }else {
                init("");
                return;
            }

        }
    }

    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // A failed car list request still opens the page, with an empty plate.
        init("");
    }
}
