/*
 * Searches cases by case number and licence plate in one of two sort orders. Every query goes
 * through checkCaseList, which reads both edit boxes and takes an order code. onStart runs it each
 * time the screen becomes visible, so coming back from a task screen refreshes the list. The sort
 * button's label is the shared state: onSuccess rewrites it from the order of the request that
 * succeeded ("0" shown as 顺序, "1" as 倒序), and every handler derives the order it sends from that
 * label.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.adapter.DataItemDecoration;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.ET13CaseListRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.ET13CaseListResponse;
import com.talrivel.et.model.taskManagement.ui.adapter.BSongXiuCaseAdapter;

import java.util.ArrayList;

/**
 * @des B端送修任务列表页
 */
public class BSongXiuTaskManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint for the case list, built on the ConsoleActivity platform prefix.
     */
    private static final String I_ET_13_CASE_LIST_FOR_B = ConsoleActivity.ET_PLATFORM + "getCaseListForB";

    public static Intent getStartActivityIntent() {
        Intent intent = new Intent(DataApplication.getContext(), BSongXiuTaskManagerActivity.class);
        return intent;
    }

    private RecyclerView mRecyclerView;
    private BSongXiuCaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_song_xiu_manager);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        findViewById(R.id.olderBtn).setOnClickListener(this);
        findViewById(R.id.caseNoSearch).setOnClickListener(this);
        findViewById(R.id.licenseNoSearch).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleTxt)).setText("送修任务");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BSongXiuCaseAdapter(this, new ArrayList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DataItemDecoration(this, 1, getResources().getDrawable(R.drawable.divider_white_2_dp)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        String order;
        // This keeps the order the label shows: 顺序 sends "0", and any other label, including
        // whatever the layout starts with, sends "1".
        if ("顺序".equals(((Button) findViewById(R.id.olderBtn)).getText().toString())) {
            order = "0";
        } else {
            order = "1";
        }
        checkCaseList(order);
    }

    /**
     * Each call builds a new request from the current box contents, so a refresh or a sort change
     * also applies whatever filters are typed.
     */
    private void checkCaseList(String order) {
        ET13CaseListRequest request = new ET13CaseListRequest();
        // Both filters are trimmed and always sent; blank boxes go out as empty strings.
        request.setCaseNo(((EditText) findViewById(R.id.caseNoEdit)).getText().toString().trim());
        request.setLicenseNo(((EditText) findViewById(R.id.licenseNoEdit)).getText().toString().trim());
        request.setOrder(order);
        request(I_ET_13_CASE_LIST_FOR_B, request, ET13CaseListResponse.class);
    }

    @Override
    public void onClick(View view) {
        if (ButtonUtil.isFastDoubleClick()) return;
        if (view.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        } else if (view.getId() == R.id.olderBtn) {
            String order = "1";
            // The sort button flips the order. A 顺序 label requests "1" and any other label
            // requests "0", and the initial "1" above is always overwritten. For example, 顺序 leads
            // to a request for "1", and only when that reply succeeds does the label become 倒序.
            if ("顺序".equals(((Button) findViewById(R.id.olderBtn)).getText().toString())) {
                order = "1";
            } else {
                order = "0";
            }
            checkCaseList(order);
        }
        // The ids differ, so at most one of the two blocks runs per click. A search keeps the
        // current order, mapping the label the same way onStart does.
        if (view.getId() == R.id.caseNoSearch || view.getId() == R.id.licenseNoSearch) {
            String order = "1";
            if ("顺序".equals(((Button) findViewById(R.id.olderBtn)).getText().toString())) {
                order = "0";
            } else {
                order = "1";
            }
            checkCaseList(order);
        }

    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (request instanceof ET13CaseListRequest && response instanceof ET13CaseListResponse) {
            ET13CaseListResponse r = (ET13CaseListResponse) response;
            // A null list keeps the previous rows, while an empty list clears them and shows
            // ll_no_case.
            if (r.getCaseList() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(r.getCaseList());
            }
            if (adapter.getData().size()==0) {
                findViewById(R.id.recyclerView).setVisibility(View.GONE);
                findViewById(R.id.ll_no_case).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_no_case).setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

            // The label changes only here, after a successful reply, so it matches the order of
            // the rows shown. Only "0" and "1" are ever sent, so these two cases cover every
            // request made in this class.
            switch (((ET13CaseListRequest) request).getOrder()) {
                case "0":
                    ((Button) findViewById(R.id.olderBtn)).setText("顺序");
                    break;
                case "1":
                    ((Button) findViewById(R.id.olderBtn)).setText("倒序");
                    break;
            }
        }
    }
}
