/*
 * Shows one policy's details. It reads a policy number and a case number from its start intent,
 * requests the policy-detail URL with them, and fills eleven text views and an expandable list
 * from the PolicyInfo response. onCreate looks up the views before sending the request, so
 * setViews has them when onSuccess arrives.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.PoricyTaskAdapter;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.GetPolicyInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.PolicyInfo;
import com.pelderio.smartvideophone.tianan.view.MyExListView;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

public class PolicyDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView policyNumber;
    private TextView companyName;
    private TextView brandName;
    private TextView useNatureShow;
    private TextView attachNature;
    private TextView singeinDate;
    private TextView frameNo;
    private TextView engineNo;
    private TextView valueType;
    private TextView deductible;
    private TextView clauseContext;
    private MyExListView mExListView;
    private PoricyTaskAdapter mPoricyTaskAdapter;
    private PolicyInfo policyInfo;
    private static final String DETAILS_URL = LoginUrl.getInstance().getUrl() + "policy/queryPolicyDetail";
    private String policyNum_txt;
    private String caseNo;

    /**
     * The intent is built from the application context, so callers need no Context of their own.
     * The two extra keys must match the ones onCreate reads.
     */
    public static Intent getStartActivityIntent(String policyNum, String caseNo_txt) {
        Intent intent = new Intent(MyApplication.getContext(), PolicyDetailsActivity.class);

        intent.putExtra("policyNumber", policyNum);
        intent.putExtra("caseNo", caseNo_txt);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policydetails);
        Intent intent = getIntent();
        policyNum_txt = intent.getStringExtra("policyNumber");
        caseNo = intent.getStringExtra("caseNo");

        initView();
        initData();
        initEvents();
    }

    private void initView() {
        policyNumber = (TextView) findViewById(R.id.policydetails_policyNo);
        companyName = (TextView) findViewById(R.id.policydetails_companyName);
        brandName = (TextView) findViewById(R.id.policydetails_brandName);
        useNatureShow = (TextView) findViewById(R.id.policydetails_useNatureShow);
        attachNature = (TextView) findViewById(R.id.policydetails_attachNature);
        singeinDate = (TextView) findViewById(R.id.policydetails_singeinDate);
        frameNo = (TextView) findViewById(R.id.policydetails_frameNo);
        engineNo = (TextView) findViewById(R.id.policydetails_engineNo);
        valueType = (TextView) findViewById(R.id.policydetails_valueType);
        deductible = (TextView) findViewById(R.id.policydetails_deductible);
        clauseContext = (TextView) findViewById(R.id.policydetails_clauseContext);
        mExListView = (MyExListView) findViewById(R.id.exListView);

        findViewById(R.id.back).setOnClickListener(this);


    }

    /**
     * Does nothing until a PolicyInfo has arrived. A new PoricyTaskAdapter is built on each call,
     * so the list always matches the latest policy.
     */
    private void setViews() {
        if (policyInfo != null) {
            setStringValue(policyNumber, policyInfo.getPolicyNumber());
            setStringValue(companyName, policyInfo.getCompanyName());
            setStringValue(brandName, policyInfo.getBrandName());
            setStringValue(useNatureShow, policyInfo.getUseNatureShow());
            setStringValue(attachNature, policyInfo.getAttachNature());
            setStringValue(singeinDate, policyInfo.getSingeinDate());
            setStringValue(frameNo, policyInfo.getFrameNo());
            setStringValue(engineNo, policyInfo.getEngineNo());
            setStringValue(valueType, policyInfo.getValueType());
            setStringValue(deductible, policyInfo.getDeductible());
            setStringValue(clauseContext, policyInfo.getClauseContext());
            mPoricyTaskAdapter = new PoricyTaskAdapter(this, policyInfo);
            mExListView.setAdapter(mPoricyTaskAdapter);

        }
    }

    /**
     * A null or empty value is written as "", so text from the layout or from an earlier policy
     * never stays on screen.
     */
    private void setStringValue(TextView v, String value) {
        if (!TextUtils.isEmpty(value)) {
            v.setText(value);
        } else {
            v.setText("");
        }

    }

    private void initData() {
        GetPolicyInfoRequest request = new GetPolicyInfoRequest();
        // The caseNo extra is sent as the request's license number, and the policy number is sent
        // as policyNo.
        request.setLicenseNo(caseNo);
        request.setPolicyNo(policyNum_txt);

        request(DETAILS_URL, request, PolicyInfo.class);
    }

    private void initEvents() {
        mExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                // Collapses the clicked group, then returns false so the list's own group-click
                // handling still runs after the collapse.
                mExListView.collapseGroup(arg2);
                return false;
            }
        });
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // setViews runs even when the response is not a PolicyInfo. In that case it redraws the
        // last stored policy, or leaves the views untouched if none has arrived.
        if (response instanceof PolicyInfo) {
            policyInfo = (PolicyInfo) response;

        }
        setViews();
    }


    @Override
    public void onFail(BaseRequest request) {
        // Adds nothing to the base handling, so on failure the views keep their layout text.
        super.onFail(request);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
