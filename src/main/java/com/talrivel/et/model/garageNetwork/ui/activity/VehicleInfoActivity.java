/*
 * Searches cases by the report number typed on this screen and lists the results; it can also call
 * the number held in telephone, or open TaskRequestActivity with no case. onCreate stores the
 * garage id from the launch intent in the static garageId, and CaseInfoAdapter reads that field
 * when a listed case is tapped. A search fills the reused CaseInfoRequest and sends it through
 * BaseActivity.request, and onSuccess then puts a new CaseInfoAdapter on the list. When
 * GarageNetWorkCommonData already holds a case number, the screen fills it in and runs the search
 * by itself during creation.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.data.GarageNetWorkCommonData;
import com.talrivel.et.model.garageNetwork.model.requestModel.CaseInfoRequest;
import com.talrivel.et.model.garageNetwork.model.responseModel.CaseInfoResponse;
import com.talrivel.et.model.garageNetwork.ui.adapter.CaseInfoAdapter;
import com.talrivel.et.model.taskManagement.ui.activity.TaskRequestActivity;

/**
 * 车辆信息
 */
public class VehicleInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String GARAGE_ID_STR = "garageIdString";
    /**
     * Endpoint name passed to request(): the ET_PLATFORM prefix from ConsoleActivity joined with
     * queryCaseInfo.
     */
    private static final String QUERY_CASE_INFO = ConsoleActivity.ET_PLATFORM + "queryCaseInfo";
    /**
     * Static so that CaseInfoAdapter can read it when a row is tapped; each onCreate overwrites
     * it, so it holds the id from the most recently created instance.
     */
    public static String garageId;
    private EditText mETReportNumber;
    private CaseInfoRequest mCaseInfoRequest;
    private String telephone = "95505";

    /**
     * Puts the garage id under the same key that onCreate reads back.
     */
    public static Intent getStartActivityIntent(Context context, String garageId) {
        Intent intent = new Intent(context, VehicleInfoActivity.class);
        intent.putExtra(GARAGE_ID_STR, garageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_info_layout);
        garageId = getIntent().getStringExtra(GARAGE_ID_STR);
        // The request object is created before the text listener and the automatic search below,
        // because both of them write its report number.
        mCaseInfoRequest = new CaseInfoRequest();
        initViews();
        initListener();
        if (!TextUtils.isEmpty(GarageNetWorkCommonData.getInstance().getCommonNetDataCaseNo())) {
            mETReportNumber.setText(GarageNetWorkCommonData.getInstance().getCommonNetDataCaseNo());
            // A bare View carrying the search button's id is passed to onClick, so the same empty
            // check and request path runs as for a real tap.
            View view = new View(this);
            view.setId(R.id.btn_vehicle_search);
            onClick(view);
        }
    }

    private void initViews() {
        mETReportNumber = (EditText) findViewById(R.id.et_vehicle_report_number);
        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText(getResources().getString(R.string.vehicleInfo));
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        findViewById(R.id.btn_vehicle_search).setOnClickListener(this);
        findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
        // Style ET_B hides the pending-case block and ET_C shows it; any other style leaves the
        // visibility set in the layout.
        if (ETManage.getInstance().getCurrentEtStyle().equals("ET_B")) {
            setLayoutShow(false);
        }
        if (ETManage.getInstance().getCurrentEtStyle().equals("ET_C")) {
            setLayoutShow(true);
        }
        findViewById(R.id.btn_Vehicle_Report).setOnClickListener(this);
        findViewById(R.id.btn_Vehicle_Report_Without).setOnClickListener(this);
    }

    /**
     * 输入框清空时重置报案号
     */
    private void initListener() {
        mETReportNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken after trimming, so text of only spaces also counts as empty
                // and clears the report number held in the request.
                int length = mETReportNumber.getText().toString().trim().length();
                if (length == 0) {
                    mCaseInfoRequest.setRegistNo("");
                }
            }
        });
    }

    /**
     * 未决案件标签的显示与隐藏
     */
    private void setLayoutShow(boolean isShow) {
        findViewById(R.id.ll_vehicle_report_item).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        }
        // The input is trimmed; an empty value shows a notice and sends nothing, otherwise it
        // becomes the request's report number before the request goes out.
        if (v.getId() == R.id.btn_vehicle_search) {
            String reportNumber = mETReportNumber.getText().toString().trim();
            if (TextUtils.isEmpty(reportNumber)) {
                Toast.show(getResources().getString(R.string.emptyNotice));
                return;
            } else {
                mCaseInfoRequest.setRegistNo(reportNumber);
                getDataForSer();
            }
        }
        if (v.getId() == R.id.btn_Vehicle_Report) {
            // ACTION_CALL dials the number in telephone directly rather than opening the dialer.
            Intent intentToCaseInfo = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + telephone));
            startActivity(intentToCaseInfo);
        }
        if (v.getId() == R.id.btn_Vehicle_Report_Without) {
            // Starts a task request with only the garage id and no case attached.
            startActivity(TaskRequestActivity.getStartActivityIntent(this, garageId));
        }
    }

    /**
     * 获取网络数据
     */
    private void getDataForSer() {
        // Only style ET_B adds the client's phone number; because the request object is reused, a
        // number set once stays on later requests.
        if ("ET_B".equals(ETManage.getInstance().getCurrentEtStyle())) {
            mCaseInfoRequest.setUserPhone(BaseClientInfo.getInstance().getTel());
        }

        // The reply comes back through onSuccess or onFail, typed as CaseInfoResponse.
        request(QUERY_CASE_INFO, mCaseInfoRequest, CaseInfoResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response == null) {
            return;
        }
        // A new adapter is built for each reply, so a later search replaces the listed cases
        // instead of adding to them; replies of any other type are ignored.
        if (response instanceof CaseInfoResponse) {
            CaseInfoResponse caseInfoResponse = (CaseInfoResponse) response;
            CaseInfoAdapter phoneListAdapter = new CaseInfoAdapter(this, caseInfoResponse.getCaseInfoList());
            ListView listView = (ListView) findViewById(R.id.lv_vehicle_show);
            listView.setAdapter(phoneListAdapter);
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        // Failures are left to BaseActivity, and the current list stays as it was.
        super.onFail(request);
    }
}
