/*
 * Personal-center menu screen: it shows the user's avatar and sends taps on the menu rows to other
 * screens. The policy-service row does not open a screen directly. It first fetches the user's car
 * list, and onSuccess chooses where to go from the number of cars returned.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CouponTypeListActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.PolicyServiceCarListActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * Function : 个人中心
 */
@Deprecated
public class PersonalCenterActivity extends CheWWBaseActivity implements View.OnClickListener {

    private ImageView icon;
    /**
     * Static, so the URL is built once, from the LoginUrl base in effect when the class is first
     * initialised.
     */
    private static final String CARLIST = LoginUrl.getInstance().getUrl() + "user/listUserAttribute";

    public static Intent getStartActivityIntent(Context context) {
        return new Intent(context, PersonalCenterActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        initView();

    }

    private void initView() {
        icon = (ImageView) findViewById(R.id.icon);

        icon.setOnClickListener(this);
        findViewById(R.id.person).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);

        findViewById(R.id.person_info_rela).setOnClickListener(this);
        findViewById(R.id.vehicle_info_rela).setOnClickListener(this);
        findViewById(R.id.policy_service_rela).setOnClickListener(this);
        findViewById(R.id.survey_rela).setOnClickListener(this);
        findViewById(R.id.logOut).setOnClickListener(this);
        findViewById(R.id.cheguan_rela).setOnClickListener(this);

        // Loads the avatar from the image URL held by ClientAppInfo into the icon view.
        ImageLoaderHelper.displayIcon(ClientAppInfo.getInstance().getImageUrl(), icon);

    }

    @Override
    public void onClick(View v) {

        // Each handled row id opens one screen, except the policy-service row, which starts a
        // network request instead.
        switch (v.getId()) {
            case R.id.cheguan_rela:
                startActivity(new Intent(this, TianYanCheGuanActivity.class));
                break;

            case R.id.person_info_rela:
                startActivity(PersonalInfoActivity.getStartActivityIntent(this));
                break;
            case R.id.vehicle_info_rela:
                startActivity(VehicleInfoActivity.getStartActivityIntent(this));

                break;
            case R.id.policy_service_rela:
                rquestData();
                break;
            case R.id.survey_rela:
                startActivity(new Intent(this, SurveySettingActivity.class));
                break;
        }
    }


    /**
     * Sends a plain BaseRequest carrying only the user id. The reply is parsed as
     * CarListResponseModel and handled in onSuccess.
     */
    private void rquestData() {

        BaseRequest request = new BaseRequest();

        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());

        request(CARLIST, request, CarListResponseModel.class);

    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        // The base handling runs before this class reads the car list.
        super.onSuccess(baseRequest, baseResponse);

        if (baseResponse instanceof CarListResponseModel) {//查询车辆信息请求保单情况
            CarListResponseModel carListResponseModel = (CarListResponseModel) baseResponse;

            List<CarInfoDto> carInfos = carListResponseModel.getCarInfo();
            // A null list does nothing at all, with no toast and no navigation.
            if (carInfos != null) {
                int count = carInfos.size();
                // Picks the next screen by car count. With 0 it shows a toast asking the user to
                // add a car. With 1 it opens the coupon list for that car's policy number. With 3,
                // for example, it opens the car-list screen with all three.
                if (count == 0) {
                    Toast.makeText(this, "请在“个人中中心”完成“添加车辆”", Toast.LENGTH_SHORT).show();

                } else if (count == 1) {///只有一个车牌号,直接进入券的列表
                    startActivity(CouponTypeListActivity.getStartActivityIntent(this, carInfos.get(0).getPolicyNo()));
                } else {//多个车牌号,列出车牌号列表
                    startActivity(PolicyServiceCarListActivity.getStartActivityIntent(this, carInfos, 0));
                }
            }


        }
    }
}
