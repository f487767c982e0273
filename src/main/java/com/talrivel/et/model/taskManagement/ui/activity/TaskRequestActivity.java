/*
 * Collects the repair request form and submits it to the submitTask endpoint for the garage passed
 * in. The intent chooses the mode: a CaseInfo extra pre-fills the report number, plate and model,
 * and the contact phone comes from its own extra. submit requires only the plate and contact
 * phone, then builds the request from the form, the signed-in client info and
 * NewGarageNetworkActivity.lossId. A successful reply to that request shows a toast and closes the
 * screen.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.model.responseModel.CaseInfoResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.SubmitTaskRequest;

import java.util.Calendar;
import java.util.Locale;

/**
 * 送修申请：files a repair task at the chosen garage. Opened from a case vehicle the fields start
 * filled from that case; opened without a report number they start empty.
 */
public class TaskRequestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full endpoint name, prefixed with the shared ET platform base.
     */
    private static final String SUBMIT_TASK = ConsoleActivity.ET_PLATFORM + "submitTask";

    /**
     * Extra keys; the case extra is read back with getSerializableExtra, so CaseInfo travels as a
     * Serializable.
     */
    private static final String GARAGE_ID = "garageId";
    private static final String CASE_INFO = "caseInfo";
    private static final String CONTACT_PHONE = "contactPhone";

    /**
     * Sent unchanged as the request's garage id, and null if the extra was missing.
     */
    private String garageId;
    /**
     * Null in the no-report-number mode; submit then leaves the car type unset.
     */
    private CaseInfoResponse.CaseInfo caseInfo;

    private EditText registNoEdit;
    private EditText licenseNoEdit;
    private EditText vehicleModelEdit;
    private EditText carOwnerEdit;
    private EditText policyNoEdit;
    private EditText contactPhoneEdit;
    private EditText addressEdit;
    private EditText remarkEdit;
    /**
     * A TextView rather than an edit field, so the time can only be set through the two pickers.
     */
    private TextView expectedTimeTxt;

    /**
     * 无报案号送修
     */
    public static Intent getStartActivityIntent(Context context, String garageId) {
        // Only the garage id goes into the intent, so the form opens empty, contact phone
        // included.
        Intent intent = new Intent(context, TaskRequestActivity.class);
        intent.putExtra(GARAGE_ID, garageId);
        return intent;
    }

    /**
     * 按案件车辆送修
     */
    public static Intent getStartActivityIntent(Context context, CaseInfoResponse.CaseInfo caseInfo,
                                                String garageId, String contactPhone) {
        // Builds on the garage-only intent and adds the case and the contact phone.
        Intent intent = getStartActivityIntent(context, garageId);
        intent.putExtra(CASE_INFO, caseInfo);
        intent.putExtra(CONTACT_PHONE, contactPhone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_task_request_layout);
        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.etTaskRequestTitle);
        findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        findViewById(R.id.btn_task_submit).setOnClickListener(this);

        registNoEdit = (EditText) findViewById(R.id.et_task_regist_no);
        licenseNoEdit = (EditText) findViewById(R.id.et_task_license_no);
        vehicleModelEdit = (EditText) findViewById(R.id.et_task_vehicle_model);
        carOwnerEdit = (EditText) findViewById(R.id.et_task_car_owner);
        policyNoEdit = (EditText) findViewById(R.id.et_task_policy_no);
        contactPhoneEdit = (EditText) findViewById(R.id.et_task_contact_phone);
        addressEdit = (EditText) findViewById(R.id.et_task_address);
        remarkEdit = (EditText) findViewById(R.id.et_task_remark);
        expectedTimeTxt = (TextView) findViewById(R.id.tv_task_expected_time);
        expectedTimeTxt.setOnClickListener(this);

        garageId = getIntent().getStringExtra(GARAGE_ID);
        // Cast back from the Serializable extra; null when the screen was opened without a case.
        caseInfo = (CaseInfoResponse.CaseInfo) getIntent().getSerializableExtra(CASE_INFO);
        // Only the report number, plate and model are pre-filled; owner, policy, address and
        // remark stay empty.
        if (caseInfo != null) {
            registNoEdit.setText(caseInfo.getRegistNo());
            licenseNoEdit.setText(caseInfo.getLicenseNo());
            vehicleModelEdit.setText(caseInfo.getVehicleModel());
        }
        // Runs in both modes; with no phone extra, getStringExtra returns null and the field shows
        // empty text.
        contactPhoneEdit.setText(getIntent().getStringExtra(CONTACT_PHONE));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        } else if (v.getId() == R.id.tv_task_expected_time) {
            chooseExpectedTime();
        } else if (v.getId() == R.id.btn_task_submit) {
            submit();
        }
    }

    /**
     * Date, then time of day; the field holds "yyyy-MM-dd HH:mm".
     */
    private void chooseExpectedTime() {
        // Both pickers open at the current date and time.
        final Calendar calendar = Calendar.getInstance();
        // The time picker opens only after a date is chosen, and the field changes only once a
        // time is set; cancelling either picker leaves the old value.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(TaskRequestActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // DatePicker months count from 0, so month + 1 is printed. Month 0, day 5
                        // and a time of 9:07 give "-01-05 09:07" after the four-digit year, with
                        // the 24-hour clock chosen below.
                        expectedTimeTxt.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                year, month + 1, dayOfMonth, hourOfDay, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        // Only the plate and contact phone are required; both are trimmed, so input of only spaces
        // counts as empty.
        String licenseNo = licenseNoEdit.getText().toString().trim();
        String contactPhone = contactPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(licenseNo) || TextUtils.isEmpty(contactPhone)) {
            Toast.show(getString(R.string.emptyNotice));
            return;
        }
        SubmitTaskRequest request = new SubmitTaskRequest();
        // Company code, account and phone come from the signed-in client info, not from the form.
        request.setOrgCode(BaseClientInfo.getInstance().getCompanyCode());
        request.setGarageId(garageId);
        request.setUserAccount(BaseClientInfo.getInstance().getUserAccount());
        request.setUserMobile(BaseClientInfo.getInstance().getTel());
        // Car type exists only on a case; without one it is not set.
        if (caseInfo != null) {
            request.setCarType(caseInfo.getCarType());
        }
        request.setRegistNo(registNoEdit.getText().toString().trim());
        request.setLicenseNo(licenseNo);
        request.setVehicleModel(vehicleModelEdit.getText().toString().trim());
        request.setCarOwner(carOwnerEdit.getText().toString().trim());
        request.setPolicyNo(policyNoEdit.getText().toString().trim());
        request.setContactPhone(contactPhone);
        request.setAddress(addressEdit.getText().toString().trim());
        // Neither trimmed nor required, so an unpicked time is sent as whatever text the view
        // holds.
        request.setExpectedTime(expectedTimeTxt.getText().toString());
        request.setRemark(remarkEdit.getText().toString().trim());
        // lossId is a static field of NewGarageNetworkActivity, so the value sent is whatever that
        // screen last stored there.
        request.setLossId(NewGarageNetworkActivity.lossId);
        // No specific reply type is needed; success is recognised in onSuccess by the request's
        // class.
        request(SUBMIT_TASK, request, BaseResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (isDestroyed) {
            return;
        }
        // Matches on the request type, since the reply is a plain BaseResponse.
        if (request instanceof SubmitTaskRequest) {
            Toast.show("送修申请已提交");
            finish();
        }
    }
}
