/*
 * Collects the data for registering a car. The brand is picked in CircleLabelActivity and the
 * policy number is typed in. ID card, driving licence, vehicle licence and optional temporary
 * vehicle licence details come from separate screens started for result. onActivityResult copies
 * each result's extras into fields, records an entry status and shows it with setInputStatus. On
 * submit, checkData requires a brand, a policy number and status 1 for the ID card, driving
 * licence and vehicle licence; the fields then go into a SaveCarRequesrModel posted to the add-car
 * endpoint. onSuccess recognises that request, shows a toast, sets RESULT_OK and closes.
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
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.SaveCarRequesrModel;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

public class DeepRegisterActivity extends CheWWBaseActivity implements View.OnClickListener {

    /**
     * onActivityResult uses these codes to tell which screen returned, so each must stay distinct.
     */
    private static final int REQUEST_CODE_CAR_BRAND = 1;
    private static final int REQUEST_CODE_ID_CARD = 2;
    private static final int REQUEST_CODE_DRIVE_LICENCE = 3;
    private static final int REQUEST_CODE_VEHICLE_LICENCE = 4;
    private static final int REQUEST_CODE_TEMP_VEHICLE_LICENCE = 5;

    private static final String API_ADD_CARINFO = "ez08.cheww.addcarinfo.q";
    private static final String ADDCARINFO = LoginUrl.getInstance().getUrl() + "user/addCarInfo";

    /**
     * The required statuses start at 3 so that checkData rejects a submit until the matching
     * screen returns 1. The temporary licence starts at 4, and checkData never looks at it.
     */
    private int inputVehicleLicenceStatus = 3; // 行驶证图片信息录入状态 1 已录入 2
                                                // 录入不完整 3 未录入
    private int inputTempVehicleLicenceStatus = 4; // 临时行驶证图片信息录入状态 1 已录入 2
                                                   // 录入不完整 3 未录入 4 可选录入
    private int inputIdCardStatus = 3; // 身份证图片信息录入状态 1 已录入 2 录入不完整 3 未录入
    private int inputDriveLicenceStatus = 3; // 驾驶证图片信息录入状态 1 已录入 2 录入不完整
                                             // 3 未录入

    private TextView tvCarBrand; // 车型
    private FilterEditText policyNo; // 投保单号

    /**
     * Filled from the ID card result's "driving_permit" extra and sent with setIdCard.
     */
    private String idCardNo;
    /**
     * Written by both the vehicle licence and the temporary licence results, so whichever returned
     * last supplies the submitted value; the same holds for dateOfIssue, registDate and
     * inspectionRecord.
     */
    private String plateNumber; // 车牌号
    private String idCardName; // 身份证姓名

    private String licenseNumber; // 驾驶证号
    private String driveLicenceName; // 驾驶证姓名
    private String drivingType; // 驾驶类型
    private String issueDate; // 初次领证日期
    private String validStartDate; // 有效期起始日期
    private String usefulLife; // 有效期至
    private String fileNumber; // 档案编号
    private String registDate; // 注册日期
    private String dateOfIssue; // 发证日期
    private String inspectionRecord; // 检验记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_register);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.titlebar_title)).setText("深度注册");
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        findViewById(R.id.rl_car_name).setOnClickListener(this);
        findViewById(R.id.rl_id_card_info).setOnClickListener(this);
        findViewById(R.id.rl_driving_license_info).setOnClickListener(this);
        findViewById(R.id.rl_vehicle_license_info).setOnClickListener(this);
        findViewById(R.id.rl_temp_vehicle_license_info).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        policyNo = (FilterEditText) findViewById(R.id.et_toubao_order);
    }

    /**
     * The intent is built on the application context; the caller is the one that starts it.
     */
    public static Intent getStartActivityIntent() {
        Intent intent = new Intent(MyApplication.getContext(), DeepRegisterActivity.class);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_back:
            finish();
            break;
        case R.id.rl_car_name:
            Intent intent = new Intent(this, CircleLabelActivity.class);
            // CircleLabelActivity reads SOURCE_TYPE on creation, and its chosen brand comes back
            // under REQUEST_CODE_CAR_BRAND as the "name" extra.
            intent.putExtra("SOURCE_TYPE", 4);
            startActivityForResult(intent, REQUEST_CODE_CAR_BRAND);
            break;
        case R.id.rl_id_card_info:
            startActivityForResult(IDCardGatherActivity.getStartActivityIntent(1), REQUEST_CODE_ID_CARD);
            break;
        case R.id.rl_driving_license_info:
            startActivityForResult(DriveLicenceGatherActivity.getStartActivityIntent(), REQUEST_CODE_DRIVE_LICENCE);
            break;
        case R.id.rl_vehicle_license_info:
            // The regular and temporary licences open the same screen with argument 1 or 2; the
            // request code keeps their results apart.
            startActivityForResult(VehicleLicenceGatherActivity.getStartActivityIntent(1),
                    REQUEST_CODE_VEHICLE_LICENCE);
            break;
        case R.id.rl_temp_vehicle_license_info:
            startActivityForResult(VehicleLicenceGatherActivity.getStartActivityIntent(2),
                    REQUEST_CODE_TEMP_VEHICLE_LICENCE);
            break;
        case R.id.btn_submit:
            // 提交
            if(checkData()){
                SaveCarRequesrModel saveCarRequesrModel = new SaveCarRequesrModel();
                // Trimmed the same way as in checkData, so the checked text and the sent text are
                // identical.
                saveCarRequesrModel.setPolicyNo(policyNo.getText().toString().trim());
                saveCarRequesrModel.setPlateNumber(plateNumber);
                saveCarRequesrModel.setCarBrand(tvCarBrand.getText().toString().trim());
                saveCarRequesrModel.setIssueDate(issueDate);
                saveCarRequesrModel.setRegistDate(registDate);
                saveCarRequesrModel.setInspectionRecord(inspectionRecord);
                saveCarRequesrModel.setRealName(idCardName);
                saveCarRequesrModel.setIdCard(idCardNo);
                saveCarRequesrModel.setDrivingLicense(licenseNumber);
                saveCarRequesrModel.setDrivingType(drivingType);
                saveCarRequesrModel.setDateOfIssue(dateOfIssue);
                saveCarRequesrModel.setValidStartDate(validStartDate);
                saveCarRequesrModel.setUsefulLife(usefulLife);
                saveCarRequesrModel.setFileNumber(fileNumber);
                // The default car flag is always "1", and the user id is the logged-in user.
                saveCarRequesrModel.setDefaultCar("1");
                saveCarRequesrModel.setUserId(ClientAppInfo.getInstance().getLoginUserId());
                // Completion is handled in onSuccess, which matches on the request type.
                request(ADDCARINFO,saveCarRequesrModel,BaseResponse.class);
            }

            break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one message appears.
     * The brand and policy checks show their message through ToastUtil.show with this activity,
     * and the others through ToastUtil.msg. Only the status codes are checked, not the individual
     * fields inside each entry.
     */
    private boolean checkData() {
     if(TextUtils.isEmpty(tvCarBrand.getText().toString().trim())){
         ToastUtil.show(this, "请选择车辆品牌");
         return false;
     }
     if(TextUtils.isEmpty(policyNo.getText().toString().trim())){
         ToastUtil.show(this, "请选择保单号");
         return false;
     }
     if(inputIdCardStatus!=1){
         ToastUtil.msg("请录入身份证信息");
         return false;
     }
     if(inputDriveLicenceStatus!=1){
         ToastUtil.msg("请录入驾驶证信息");
         return false;
     }
     if(inputVehicleLicenceStatus!=1){
         ToastUtil.msg("请录入行驶证信息");
         return false;
     }

     return true;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);
        // The response class is plain BaseResponse, so the request type is what identifies the
        // add-car call.
        if (baseRequest instanceof SaveCarRequesrModel) {
            Toast.show("添加成功");
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are read; a cancelled screen leaves the fields and statuses as
        // they were. super is called for every result.
        if (resultCode == RESULT_OK) {
            Bundle mBundle = data.getExtras();
            switch (requestCode) {
            case REQUEST_CODE_CAR_BRAND: // 车型
                tvCarBrand.setText(data.getStringExtra("name"));
                break;
            case REQUEST_CODE_ID_CARD: // 身份证
                // Bundle.getInt returns 0 when "status" is absent; setInputStatus then changes
                // nothing and checkData rejects the entry.
                inputIdCardStatus = mBundle.getInt("status");
                idCardName = mBundle.getString("name");
                idCardNo = mBundle.getString("driving_permit");
                setInputStatus(R.id.tv_id_card_input, inputIdCardStatus);
                break;
            case REQUEST_CODE_DRIVE_LICENCE: // 驾驶证
                inputDriveLicenceStatus = mBundle.getInt("status");
                fileNumber = mBundle.getString("fileNo");
                driveLicenceName = mBundle.getString("name");
                licenseNumber = mBundle.getString("licenseNumber");
                drivingType = mBundle.getString("drivingType");
                issueDate = mBundle.getString("issueDate");
                validStartDate = mBundle.getString("validStartDate");
                usefulLife = mBundle.getString("usefulLife");
                setInputStatus(R.id.tv_drive_licence_input, inputDriveLicenceStatus);
                break;
            case REQUEST_CODE_VEHICLE_LICENCE: // 行驶证
                inputVehicleLicenceStatus = mBundle.getInt("status");
                plateNumber = mBundle.getString("plate_number");
                inspectionRecord = mBundle.getString("inspectionRecord");
                dateOfIssue = mBundle.getString("dateOfIssue");
                registDate = mBundle.getString("registDate");
                setInputStatus(R.id.tv_vehicle_licence_input, inputVehicleLicenceStatus);
                break;
            case REQUEST_CODE_TEMP_VEHICLE_LICENCE: // 临时行驶证
                // This overwrites the vehicle licence fields but not inputVehicleLicenceStatus, so
                // checkData still requires the regular vehicle licence.
                inputTempVehicleLicenceStatus = mBundle.getInt("status");
                plateNumber = mBundle.getString("plate_number");
                dateOfIssue = mBundle.getString("dateOfIssue");
                registDate = mBundle.getString("registDate");
                inspectionRecord = mBundle.getString("inspectionRecord");
                setInputStatus(R.id.tv_temp_vehicle_licence_input, inputTempVehicleLicenceStatus);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置显示的录入状态
     * 
     * @param id
     *            显示状态的控件 id
     * @param status
     *            状态 1 已录入 2 录入不完整 3 未录入 4 未录入（可选）
     */
    public void setInputStatus(int id, int status) {
        // A status outside 1–4, such as 0, matches no case and leaves the label as it was. Cases 3
        // and 4 are both red and differ only in the "optional" text.
        switch (status) {
        case 1:
            ((TextView) findViewById(id)).setText("已录入");
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.solid_blue));
            break;
        case 2:
            ((TextView) findViewById(id)).setText("录入不完整");
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.orange));
            break;
        case 3:
            ((TextView) findViewById(id)).setText("未录入");
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.red));
            break;
        case 4:
            ((TextView) findViewById(id)).setText("未录入（可选）");
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(R.color.red));
            break;

        }
    }

}
