/*
 * Lets the user open the anti-theft settings for their default car, or open the car location
 * screen. Tapping the settings entry sends a car-list request for the logged-in user. The base
 * activity delivers the reply to onSuccess, which picks the car flagged as default and starts the
 * settings screen with that car's policy and plate numbers, or shows a toast when there is no car
 * or no default car. The location entry starts its screen directly, with no request.
 */
package com.pelderio.smartvideophone.tianan.model.fangdao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.CarInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 车联网分类查询界面
 */
public class FangDaoClassifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The endpoint is built once when the class loads, from the base URL that LoginUrl holds at
     * that time.
     */
    private static final String CARLIST = LoginUrl.getInstance().getUrl() + "user/listUserAttribute";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangdao_classify);
        initView();
    }

    private void initView() {
        findViewById(R.id.fd_setting).setOnClickListener(this);
        findViewById(R.id.car_location).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fd_setting:
                // Each tap sends a new request, so repeated taps send repeated requests.
                rquestData();
                break;
            case R.id.car_location:
                startActivity(new Intent(FangDaoClassifyActivity.this,CarLocationActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // Other responses reaching this activity are ignored, and a null car list does nothing at
        // all.
        if (response instanceof CarListResponseModel) {
            List<CarInfoDto> carInfo = ((CarListResponseModel) response).getCarInfo();
            if(carInfo!=null){
                if (carInfo.size() == 0) {
                    Toast.makeText(FangDaoClassifyActivity.this, "请在“车辆信息”完成“添加车辆”", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first car whose default flag is "1" is used, for example flags
                    // ["0","1","1"] open the second car. The return skips the toast below, so that
                    // toast shows only when no car matched.
                    for (int i = 0; i < carInfo.size(); i++) {
                        if (carInfo.get(i).getDefaultCar().equals("1")) {
                            startActivity(FangDaoSettingActivity.getStartActivityIntent(FangDaoClassifyActivity.this, carInfo.get(i).getPolicyNo(), carInfo.get(i).getPlateNumber()));
                            return;
                        }
                    }
                    Toast.makeText(FangDaoClassifyActivity.this, "请在“车辆信息”设置“默认车辆”", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    private void rquestData() {

        CarInfoRequest request = new CarInfoRequest();
        // The user id comes from the shared login info, so this expects a logged-in user.
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(CARLIST, request, CarListResponseModel.class);
    }
}
