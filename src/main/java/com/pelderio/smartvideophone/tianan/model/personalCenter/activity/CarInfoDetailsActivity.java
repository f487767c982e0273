/*
 * Shows the stored details of one car passed in the starting intent and lets the user delete it.
 * onCreate reads the car from the "carInfo" extra before calling initView and setData, so the
 * views exist and the car is set before they are filled. Tapping delete posts the car's id and the
 * user id. On success the activity returns RESULT_OK to its caller and closes.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.DelCarRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

public class CarInfoDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView licensePlate;// 车牌号
    private TextView carBrand;// 车辆品牌
    private TextView policyNo;// 主险保单号
    private TextView syxPolicyNo;// 商业险主险保单号
    private TextView jqxPolicyNo;// 交强险主险保单号
    private TextView policyLicensePlate;// 保单车牌号
    private TextView policyVehicleType;// 保单车辆品牌
    private TextView insurant;// 被保人
    private TextView insurantMobile;// 被保人电话
    private TextView policyDeadline;// 保险期限
    private CarInfoDto carInfo;//车辆信息
    private static final String DELCARINFO = LoginUrl.getInstance().getUrl() + "user/delCarInfo";

    /**
     * The car is put as an extra and read back with getSerializableExtra, so CarInfoDto must be
     * serializable; the intent is built on the application context.
     */
    public static final Intent getStartActivityIntent(CarInfoDto carInfo){
        Intent intent = new Intent(MyApplication.getContext(),CarInfoDetailsActivity.class);
        intent.putExtra("carInfo",carInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carinfo_details);
        // The extra is required: without it carInfo stays null and setData fails on its first
        // getter.
        carInfo = (CarInfoDto) getIntent().getSerializableExtra("carInfo");
        initView();
        setData();
    }

    // 将传入的车辆信息设置到界面上。
    private void setData() {
        // Each label shows the getter's value as is; a null value leaves that label empty.
        licensePlate.setText(carInfo.getPlateNumber());
        carBrand.setText(carInfo.getCarBrand());
        policyNo.setText(carInfo.getPolicyNo());
        syxPolicyNo.setText(carInfo.getSy_policyNo());
        jqxPolicyNo.setText(carInfo.getJq_policyNo());
        policyLicensePlate.setText(carInfo.getPolicyPlateNumber());
        policyVehicleType.setText(carInfo.getPolicyCarBrand());
        insurant.setText(carInfo.getInsuranceName());
        insurantMobile.setText(carInfo.getInsuredPhone());
        policyDeadline.setText(carInfo.getEndTime());
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        licensePlate = (TextView) findViewById(R.id.license_plate);
        carBrand = (TextView) findViewById(R.id.car_brand);
        policyNo = (TextView) findViewById(R.id.policyNo);
        syxPolicyNo = (TextView) findViewById(R.id.syx_policy_no);
        jqxPolicyNo = (TextView) findViewById(R.id.jqx_policy_no);
        policyLicensePlate = (TextView)findViewById(R.id.policy_license_plate);
        policyVehicleType = (TextView) findViewById(R.id.policy_vehicle_type);
        insurant = (TextView) findViewById(R.id.insurant);
        insurantMobile = (TextView) findViewById(R.id.insurant_mobile);
        policyDeadline = (TextView) findViewById(R.id.policy_deadline);
        //点击删除此车，删除车辆信息
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the car id and user id are sent, and the request goes out on the first tap
                // with no confirmation step.
                DelCarRequestModel request = new DelCarRequestModel();
                request.setCarInfoId(carInfo.getCarInfoId());
                request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
                request(DELCARINFO,request,BaseResponse.class);
            }
        });
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        Toast.show("删除成功");
        // RESULT_OK tells the caller that the car was removed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
