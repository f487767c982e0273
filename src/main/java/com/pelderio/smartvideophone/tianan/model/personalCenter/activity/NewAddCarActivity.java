/*
 * Lets the logged-in user add a car: pick a brand on a picker screen, type a plate and a policy
 * number, then submit. Two lookups can fill the form first: a policy-number query fills a policy
 * summary panel and the plate field, and a plate query fills the policy-number field. Every
 * network call goes through the inherited request(url, request, responseClass), and all replies
 * come back to onSuccess, which tells them apart by response or request type. The isBind flag,
 * flipped by the bind button, decides whether the summary panel's values are copied into the
 * submit request.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.AddCarInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.GetPolicyInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.PolicyInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.QueryPolicyDetailsRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.PolicyDtailsResponse;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

import java.io.Serializable;
import java.util.List;

/**
 * Function : 添加车辆
 */
public class NewAddCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult for the brand picker and matched again in onActivityResult;
     * the brand text is filled only when the request code and result agree.
     */
    private static final int REQUEST_CODE_CAR_BRAND = 1;

    /**
     * Set only when the query button is tapped with non-empty input. The details link reads this
     * field, not the input box, so it opens the last number actually queried.
     */
    private String policyNumber;//保单号
    private TextView carBrand;
    private FilterEditText licensePlate;
    private FilterEditText policyNo;
    private TextView query;

    /**
     * Builds the launch intent. The list is cast to Serializable, so a runtime list type that does
     * not implement it throws ClassCastException here. The flag is read back as "defaultCar" in
     * onCreate.
     */
    public static Intent getStartActivityIntent(List<CarInfoDto> infoDtos, boolean flag) {
        Intent intent = new Intent(MyApplication.getContext(), NewAddCarActivity.class);
        intent.putExtra("carList", (Serializable) infoDtos);
        intent.putExtra("defaultCar", flag);
        return intent;
    }

    private TextView syxPolicyNo;
    private TextView jqxPolicyNo;
    private TextView policyLicenseNo;
    private TextView vehicleType;
    private TextView insurant;
    private TextView insurantMbile;
    private TextView policyDeadline;
    private TextView policyDetailsTxt;
    /**
     * Starts false and is flipped by the bind button. At submit time it decides whether the
     * summary panel values are sent.
     */
    private boolean isBind;
    private LinearLayout policyDetails;
    /**
     * Taken from the launch intent, false if absent, and sent on submit as "1" for true or "2" for
     * false.
     */
    private boolean defaultCar;
    private TextView bind;
    /**
     * The three endpoint URLs are built once per instance from the LoginUrl base when the activity
     * object is constructed.
     */
    private String query_details_url = LoginUrl.getInstance().getUrl() + "policy/getPolicyInfo";
    private String commit_url = LoginUrl.getInstance().getUrl() + "user/addCarInfo";
    private String query_plate_url = LoginUrl.getInstance().getUrl() + "policy/queryPolicyDetail";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_car);
        defaultCar = getIntent().getBooleanExtra("defaultCar", false);

        initView();

    }

    /**
     * Caches the form inputs and the policy summary views, then registers this activity as the
     * click listener for every control that onClick handles.
     */
    private void initView() {
        findViewById(R.id.rl_car_name).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        carBrand = ((TextView) findViewById(R.id.tv_car_brand));
        licensePlate = ((FilterEditText) findViewById(R.id.license_plate));
        policyNo = ((FilterEditText) findViewById(R.id.policyNo));
        query = ((TextView) findViewById(R.id.query));

        syxPolicyNo = ((TextView) findViewById(R.id.syx_policy_no));
        jqxPolicyNo = ((TextView) findViewById(R.id.jqx_policy_no));
        policyLicenseNo = ((TextView) findViewById(R.id.policy_license_plate));
        vehicleType = ((TextView) findViewById(R.id.vehicle_type));
        insurant = ((TextView) findViewById(R.id.insurant));
        insurantMbile = ((TextView) findViewById(R.id.insurant_mobile));
        policyDeadline = ((TextView) findViewById(R.id.policy_deadline));
        policyDetailsTxt = ((TextView) findViewById(R.id.policy_details_txt));
        policyDetails = (LinearLayout) findViewById(R.id.policy_details);
        bind = ((TextView) findViewById(R.id.bind));
        bind.setOnClickListener(this);
        query.setOnClickListener(this);

        policyDetailsTxt.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.plateQuery).setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_car_name:
                Intent intent = new Intent(this, CircleLabelActivity.class);
                intent.putExtra("SOURCE_TYPE", 4);
                startActivityForResult(intent, REQUEST_CODE_CAR_BRAND);
                break;
            case R.id.back:
                finish();
                break;

            case R.id.query:
                // Trims the input and stores it in the field, so the details link opens this
                // number afterwards.
                policyNumber = policyNo.getText().toString().trim();
                if (TextUtils.isEmpty(policyNumber)) {
                    Toast.show("请输入保单号");
                    return;
                }
                queryPolicyDetails(policyNumber);
                break;

            case R.id.policy_details_txt:
                // Uses the stored field, not the current input text, and passes an empty second
                // argument.
                startActivity(PolicyDetailsActivity.getStartActivityIntent(policyNumber, ""));
                break;

            case R.id.bind:
                // Only the flag and the button label change here; the summary values are read
                // later, at submit time.
                isBind = !isBind;
                if (isBind) {
                    bind.setText("解绑");
                } else {
                    bind.setText("绑定");
                }
                break;
            case R.id.btn_submit:

                // next() checks only the policy number, so an empty plate or brand is still
                // submitted.
                if (next()) {
                    AddCarInfoRequest request = new AddCarInfoRequest();

                    request.setPlateNumber(licensePlate.getText().toString().trim());
                    request.setCarBrand(carBrand.getText().toString().trim());
                    request.setPolicyNo(policyNo.getText().toString().trim());
                    request.setDefaultCar(defaultCar ? "1" : "2");
                    request.setUserId(ClientAppInfo.getInstance().getLoginUserId());

                    // The summary panel values are added only while bound; otherwise the request
                    // carries just plate, brand, policy number, default flag and user id.
                    if (isBind) {
                        request.setSy_policyNo(syxPolicyNo.getText().toString().trim());
                        request.setJq_policyNo(jqxPolicyNo.getText().toString().trim());
                        request.setPolicyPlateNumber(policyLicenseNo.getText().toString().trim());
                        request.setPolicyCarBrand(vehicleType.getText().toString().trim());
                        request.setInsuranceName(insurant.getText().toString().trim());
                        request.setInsuredPhone(insurantMbile.getText().toString().trim());
                        request.setEndTime(policyDeadline.getText().toString().trim());
                    }

                    // The reply is parsed as a plain BaseResponse, so onSuccess recognises it by
                    // its AddCarInfoRequest instead.
                    request(commit_url, request, BaseResponse.class);
                }

                break;

            case R.id.plateQuery:
                // An empty plate is ignored without any message.
                String trim = licensePlate.getText().toString().trim();
                if (!TextUtils.isEmpty(trim))
                    queryPlateNum(trim);
                break;
        }
    }

    /**
     * Returns false and shows a toast when the trimmed policy number is empty, and true otherwise.
     */
    private boolean next() {
        if (TextUtils.isEmpty(policyNo.getText().toString().trim())) {
            Toast.show("请输入保单号");

            return false;
        }

        return true;
    }


    /**
     * Sends the plate and the user id to query_plate_url. The PolicyInfo reply fills the
     * policy-number input in onSuccess.
     */
    private void queryPlateNum(String licenseNo) {

        GetPolicyInfoRequest request = new GetPolicyInfoRequest();

        request.setLicenseNo(licenseNo);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());

        request(query_plate_url, request, PolicyInfo.class);
    }


    /**
     * Sends the policy number and the user id. The PolicyDtailsResponse reply fills the summary
     * panel in onSuccess.
     */
    private void queryPolicyDetails(String policyNumber) {
        QueryPolicyDetailsRequest request = new QueryPolicyDetailsRequest();

        request.setPolicyNo(policyNumber);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());

        request(query_details_url, request, PolicyDtailsResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
        super.onSuccess(baseRequest, baseResponse);

        // The two lookup replies are matched by response class and the submit reply by request
        // class, because the submit reply has no subclass of its own.
        if (baseResponse instanceof PolicyDtailsResponse) {
            PolicyDtailsResponse dtailsResponse = (PolicyDtailsResponse) baseResponse;

            syxPolicyNo.setText(dtailsResponse.getSy_policyNo());
            jqxPolicyNo.setText(dtailsResponse.getJq_policyNo());
            policyLicenseNo.setText(dtailsResponse.getPolicyPlateNumber());
            vehicleType.setText(dtailsResponse.getPolicyCarBrand());
            insurant.setText(dtailsResponse.getInsuredName());
            insurantMbile.setText(dtailsResponse.getInsuredPhone());
            policyDeadline.setText(dtailsResponse.getEndTime());

            // The panel is shown only after a successful details query.
            policyDetails.setVisibility(View.VISIBLE);

            // Overwrites whatever plate the user typed with the policy's plate, so a later submit
            // sends that plate.
            licensePlate.setText(dtailsResponse.getPolicyPlateNumber());

        } else if (baseRequest instanceof AddCarInfoRequest) {//添加车辆成功
            setResult(RESULT_OK);
            finish();
        } else if (baseResponse instanceof PolicyInfo) {
            PolicyInfo policyInfo = (PolicyInfo) baseResponse;
            String policyNumber = policyInfo.getPolicyNumber();

            // Only the input box is filled. The policyNumber field changes when the user taps
            // query afterwards.
            policyNo.setText(policyNumber);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. For the brand picker, its "name" extra becomes
        // the brand text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAR_BRAND:
                    carBrand.setText(data.getStringExtra("name"));

                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
