/*
 * Collects a new car's brand, policy number and licence details, then posts them to the add-car
 * endpoint. Brand and licence data come back from child screens through onActivityResult, which
 * stores the licence fields and updates each row's status label. checkData requires a brand, a
 * policy number and a fully entered licence (status 1) before the request is sent. On success the
 * activity returns RESULT_OK to its caller and finishes; on failure it finishes as well.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.SaveCarRequesrModel;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class AddCarActivity extends CheWWBaseActivity implements View.OnClickListener {

    private TextView tvCarBrand;
    // 保单号
    private FilterEditText policyNo;

    // 行驶证录入状态
    private int inputVehicleLicenceStatus = 3;
    // 临牌信息录入状态
    private int inputTempVehicleLicenceStatus = 4;

    private static final int REQUEST_CODE_CAR_BRAND = 1;

    private static final int REQUEST_CODE_VEHICLE_LICENCE = 4;

    private static final int REQUEST_CODE_TEMP_VEHICLE_LICENCE = 5;

    private static final String API_ADD_CARINFO = "ez08.cheww.addcarinfo.q";

    private static final String ADDCARINFO = LoginUrl.getInstance().getUrl() + "user/addCarInfo";

    private String plateNumber;
    private String dateOfIssue;//发证日期
    private String inspectionRecord;//年检失效日期
    private String registDate;//注册日期
    private List<CarInfoDto> mCarInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initView();

        mCarInfoList = (List<CarInfoDto>) getIntent().getSerializableExtra("carList");
    }

    private void initView() {
        tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        policyNo = (FilterEditText) findViewById(R.id.et_toubao_order);

        findViewById(R.id.titlebar_back).setOnClickListener(this);
        findViewById(R.id.rl_car_name).setOnClickListener(this);
        findViewById(R.id.rl_vehicle_license_info).setOnClickListener(this);
        findViewById(R.id.rl_temp_vehicle_license_info).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public static Intent getStartActivityIntent() {
        Intent intent = new Intent(MyApplication.getContext(), AddCarActivity.class);
        return intent;
    }

    /**
     * The cast to Serializable means the list passed in must itself be serializable, or the cast
     * throws ClassCastException.
     */
    public static Intent getStartActivityIntent(List<CarInfoDto> carList) {
        Intent intent = new Intent(MyApplication.getContext(), AddCarActivity.class);
        intent.putExtra("carList", (Serializable) carList);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.rl_car_name:
                Intent intent = new Intent(AddCarActivity.this, CircleLabelActivity.class);
                // SOURCE_TYPE 4 goes to the label picker, whose result comes back under
                // REQUEST_CODE_CAR_BRAND with the chosen name in the "name" extra.
                intent.putExtra("SOURCE_TYPE", 4);
                startActivityForResult(intent, REQUEST_CODE_CAR_BRAND);
                break;
            case R.id.rl_vehicle_license_info:
                // 行驶证信息页
                startActivityForResult(VehicleLicenceGatherActivity.getStartActivityIntent(1), REQUEST_CODE_VEHICLE_LICENCE);
                break;
            case R.id.rl_temp_vehicle_license_info:

                // 临牌信息页
                startActivityForResult(VehicleLicenceGatherActivity.getStartActivityIntent(2), REQUEST_CODE_TEMP_VEHICLE_LICENCE);
                break;
            case R.id.btn_submit:
                if (checkData()) {
                    SaveCarRequesrModel model = new SaveCarRequesrModel();
                    model.setPolicyNo(policyNo.getText().toString().trim());
                    model.setPlateNumber(plateNumber);
                    model.setCarBrand(tvCarBrand.getText().toString().trim());
                    model.setDateOfIssue(dateOfIssue);
                    model.setRegistDate(registDate);
                    model.setInspectionRecord(inspectionRecord);
                    // New cars are saved with flag "2", not "1", the value the personal center
                    // looks for when picking the default car.
                    model.setDefaultCar("2");
                    model.setUserId(ClientAppInfo.getInstance().getLoginUserId());
                    request(ADDCARINFO, model, BaseResponse.class);
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first problem, toasting its message: brand, then policy
     * number, then licence status 1. The temporary-plate status is never checked.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(tvCarBrand.getText().toString().trim())) {
            ToastUtil.show(this, "请选择车辆品牌");
            return false;
        } else if (TextUtils.isEmpty(policyNo.getText().toString().trim())) {
            ToastUtil.show(this, "请录入保单号");
            return false;
        }

        if (inputVehicleLicenceStatus == 1) {
            return true;
        } else {
            ToastUtil.msg("请录入行驶证信息");
            return false;
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // Matched on the request type, since the base class passes back the request that was sent.
        if (request instanceof SaveCarRequesrModel) {
            Toast.show("添加成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are read; any other result leaves all stored fields and labels as
        // they were.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                switch (requestCode) {
                    case REQUEST_CODE_VEHICLE_LICENCE:
                        inputVehicleLicenceStatus = bundle.getInt("status");
                        plateNumber = bundle.getString("plate_number");
                        inspectionRecord = bundle.getString("inspectionRecord");
                        dateOfIssue = bundle.getString("dateOfIssue");
                        registDate = bundle.getString("registDate");
                        setInputStatus(R.id.tv_vehicle_licence_input, inputVehicleLicenceStatus);
                        break;
                    case REQUEST_CODE_TEMP_VEHICLE_LICENCE:
                        inputTempVehicleLicenceStatus = bundle.getInt("status");
                        // The temporary-plate result overwrites the plate and dates from any
                        // earlier licence entry, so whichever result arrives last is what gets
                        // submitted. inspectionRecord is set only by the licence result.
                        plateNumber = bundle.getString("plate_number");
                        dateOfIssue = bundle.getString("dateOfIssue");
                        registDate = bundle.getString("registDate");
                        setInputStatus(R.id.tv_temp_vehicle_licence_input, inputTempVehicleLicenceStatus);
                        break;
                    case REQUEST_CODE_CAR_BRAND:
                        String name = data.getStringExtra("name");
                        tvCarBrand.setText(name);
                        break;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置录入状态
     *
     * @param viewId 控件ID
     * @param status 操作码
     */
    public void setInputStatus(int viewId, int status) {
        // Any status other than 1 to 4 leaves the label unchanged.
        switch (status) {
            case 1:
                ((TextView) findViewById(viewId)).setText("已录入");
                ((TextView) findViewById(viewId)).setTextColor(getResources().getColor(R.color.solid_blue));
                break;
            case 2:
                ((TextView) findViewById(viewId)).setText("录入不完整");
                ((TextView) findViewById(viewId)).setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                ((TextView) findViewById(viewId)).setText("未录入");
                ((TextView) findViewById(viewId)).setTextColor(getResources().getColor(R.color.red));
                break;
            case 4:
                ((TextView) findViewById(viewId)).setText("未录入（可选）");
                ((TextView) findViewById(viewId)).setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

}
