/*
 * Shows the weather and traffic-restriction summary for the user's current city and links to the
 * gas station and vehicle office map screens. On creation it registers a receiver for the
 * city-update broadcast and then broadcasts a request to start locating. Each city update
 * refreshes the location label and calls requestWeatherInfo, which trims the city name and sends
 * an asynchronous request. The reply arrives in onSuccess, which fills in the date, temperature,
 * air quality, weather icon or text, and up to two restricted tail digits. The receiver is
 * unregistered in onDestroy.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.carservice.request.WeatherInfoRequestModel;
import com.pelderio.smartvideophone.tianan.model.carservice.response.WeatherInfoResponseModel;
import com.pelderio.smartvideophone.tianan.utils.info.UserInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CarServiceActivity extends CheWWBaseActivity implements View.OnClickListener {


    /**
     * Built once, when the class loads, from the base URL that LoginUrl returns at that time.
     */
    private static final String URL_WHERTHERINFO = LoginUrl.getInstance().getUrl()
            + "service/getWeatherInfo";
    private TextView location, riqi, wenDuTxt;
    private ImageView weatherIcon;
    private TextView qualityTxt, qualityTitle;
    /**
     * These hold the title and the two digit slots for today's tail-number restriction; onSuccess
     * fills them in and shows or hides them.
     */
    private TextView jinRiXianXingTitleTxt, weatherInfo, xianXinOne, xianXinTwo;

    /**
     * Intent that opens this screen; it carries no extras.
     */
    public static Intent getStartActivity(Context context) {
        Intent intent = new Intent(context, CarServiceActivity.class);
        return intent;
    }

    /**
     * Kept as a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_NOTIFY_LOCATION_CITY_INFO": {
                    //定位城市更新，刷新天气
                    location.setText(UserInfo.getCurrentCity());
                    // Reloads the weather for the city that UserInfo now holds, the same value
                    // just written to the label.
                    requestWeatherInfo();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carservice_activity);

        initView();

        // The receiver is registered before the location-start broadcast, so a city update sent in
        // reply is not missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOTIFY_LOCATION_CITY_INFO");
        registerReceiver(receiver, filter);

        Intent it = new Intent("DA_GUAN_JIA.LOCATION_START");
        sendBroadcast(it);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate and runs before the superclass teardown.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView() {

        findViewById(R.id.jiaYouZhanTxt).setOnClickListener(this);
        findViewById(R.id.cheGuanSuoTxt).setOnClickListener(this);
        location = (TextView) findViewById(R.id.location);
        location.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        riqi = (TextView) findViewById(R.id.riqi);

        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);

        qualityTxt = (TextView) findViewById(R.id.qualityTxt);
        qualityTitle = (TextView) findViewById(R.id.qualityTitle);
        wenDuTxt = (TextView) findViewById(R.id.wenDuTxt);
        wenDuTxt = (TextView) findViewById(R.id.wenDuTxt);
        jinRiXianXingTitleTxt = (TextView) findViewById(R.id.jinRiXianXingTitleTxt);
        weatherInfo = (TextView) findViewById(R.id.weatherInfo);
        xianXinOne = (TextView) findViewById(R.id.xianXinOne);
        xianXinTwo = (TextView) findViewById(R.id.xianXinTwo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.jiaYouZhanTxt://加油站
                // The int extra "type" selects what GasStationActivity searches for: 0 means gas
                // stations, 1 means the vehicle office.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startActivity(GasStationActivity.getStartActivity(this, bundle));
                break;
            case R.id.cheGuanSuoTxt://车管所
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 1);
                startActivity(GasStationActivity.getStartActivity(this, bundle1));
                break;
            // Tapping the city label asks for a new location; the result comes back through the
            // receiver and reloads the weather.
            case R.id.location:
                Intent it = new Intent("DA_GUAN_JIA.LOCATION_START");
                sendBroadcast(it);
                break;
        }
    }

    /**
     * Cuts the city name at the first 市 and then at the first 县, so "杭州市" becomes "杭州" and "长兴县"
     * becomes "长兴". A name with neither character is sent unchanged.
     */
    private void requestWeatherInfo() {
        String city = UserInfo.getCurrentCity();
        if (city.indexOf("市") != -1) {
            city = city.substring(0, city.indexOf("市"));
        }

        if (city.indexOf("县") != -1) {
            city = city.substring(0, city.indexOf("县"));
        }

        // onSuccess casts the reply to the response class passed below, so the request and
        // response types must stay in step.
        WeatherInfoRequestModel requestModel = new WeatherInfoRequestModel();

        requestModel.setCity(city);
        requestModel.setUserId(ClientAppInfo.getInstance().getLoginUserId());

        request(URL_WHERTHERINFO, requestModel, WeatherInfoResponseModel.class);
    }

    /**
     * Matches the reply by its request type; replies to any other request only reach the
     * superclass.
     */
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);


        if (request instanceof WeatherInfoRequestModel) {
            WeatherInfoResponseModel responseModel = (WeatherInfoResponseModel) response;
            if (responseModel != null) {

                // The whole update sits in one try block. If getLastUpdateTime is not in
                // yyyy-MM-dd HH:mm:ss form, parse throws and nothing on screen changes; otherwise
                // the date shows as MM/dd.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 这里定义的格式必须和你的时间格式相同
                try {
                    Date date = simpleDateFormat.parse(responseModel.getLastUpdateTime());
                    SimpleDateFormat sf = new SimpleDateFormat("MM/dd");

                    String time1 = sf.format(date);

                    riqi.setVisibility(View.VISIBLE);
                    riqi.setText(time1);

                    wenDuTxt.setVisibility(View.VISIBLE);
                    // The degree sign is appended to the server's temperature text as is.
                    wenDuTxt.setText(responseModel.getTemperature() + "°");

                    qualityTxt.setVisibility(View.VISIBLE);
                    qualityTitle.setVisibility(View.VISIBLE);
                    qualityTxt.setText(responseModel.getQuality());

                    sf = new SimpleDateFormat("HH:mm");
                    String time2 = sf.format(date);
                    // With no image URL, the icon is hidden and the text description is shown
                    // instead. With a URL, Glide loads it, falls back to R.mipmap.image on
                    // failure, and leaves weatherInfo's visibility unchanged.
                    if (responseModel.getImgId1() == null ||
                            "".equals(responseModel.getImgId1().trim())) {
                        weatherIcon.setVisibility(View.INVISIBLE);
                        weatherInfo.setText(responseModel.getInfo());
                        weatherInfo.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(this).load(responseModel.getImgId1()).placeholder(R.mipmap.image)
                                .error(R.mipmap.image)
                                .into(weatherIcon);
                    }

                    // An empty living index hides the digit slots, but the restriction branch
                    // below sets them again in every case, so its result wins.
                    if (responseModel.getLivingIndex() == null ||
                            "".equals(responseModel.getLivingIndex().trim())) {
                        xianXinOne.setVisibility(View.INVISIBLE);
                        xianXinTwo.setVisibility(View.INVISIBLE);
                    }
                    //尾号
                    if ("1".equals(responseModel.getTrafficFlag())) {//限行
                        // Only a trafficFlag of "1" means restricted. Both slots are hidden first,
                        // so a slot with no digit to show stays hidden.
                        xianXinOne.setVisibility(View.INVISIBLE);
                        xianXinTwo.setVisibility(View.INVISIBLE);

                        // A null or empty tail number hides the title as well.
                        if (responseModel.getTailNumber() == null || "".equals(responseModel.getTailNumber())) {
                            jinRiXianXingTitleTxt.setVisibility(View.INVISIBLE);
                            xianXinOne.setVisibility(View.INVISIBLE);
                            xianXinTwo.setVisibility(View.INVISIBLE);
                        } else {
                            // i counts the digit characters found; only the first two fill slots,
                            // and every other character is skipped. For "1和6" the slots show 1 and
                            // 6; for "3" only the first slot shows. If no digit appears, the title
                            // keeps the visibility it had before.
                            int i = 0;
                            for (int j = 0; j < responseModel.getTailNumber().length(); j++) {
                                if (responseModel.getTailNumber().charAt(j) >= '0' && responseModel.getTailNumber().charAt(j) <= '9') {
                                    if (i == 0) {
                                        jinRiXianXingTitleTxt.setVisibility(View.VISIBLE);
                                        xianXinOne.setVisibility(View.VISIBLE);
                                        xianXinOne.setText(responseModel.getTailNumber().charAt(j) + "");
                                    } else if (i == 1) {
                                        jinRiXianXingTitleTxt.setVisibility(View.VISIBLE);
                                        xianXinTwo.setVisibility(View.VISIBLE);
                                        xianXinTwo.setText(responseModel.getTailNumber().charAt(j) + "");
                                    }
                                    i++;
                                }
                            }
                        }
                    } else {//不限行
                        // Not restricted: the title and both slots are hidden.
                        jinRiXianXingTitleTxt.setVisibility(View.INVISIBLE);
                        xianXinOne.setVisibility(View.INVISIBLE);
                        xianXinTwo.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception ex) {
                    // Any exception from parsing or from updating the views is only printed.
                    ex.printStackTrace();
                }


            }
        }
    }
}
