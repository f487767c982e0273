/*
 * Lists the repair tasks under one case. The case number arrives as an Intent extra, becomes the
 * title, is handed to the adapter and is the only field of the task-list request sent from
 * onCreate. onSuccess replaces the adapter's rows with the returned tasks and switches between the
 * list and the empty-state view. Without a case number nothing is requested, and both views keep
 * the state the layout gives them.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.adapter.DataItemDecoration;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.ET14TaskListRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;
import com.talrivel.et.model.taskManagement.ui.adapter.BSongXiuTaskAdapter;

import java.util.ArrayList;

/**
 * @des 案件下送修任务列表页
 */
public class BSongXiuTaskListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint for the per-case task list, built on the ConsoleActivity platform prefix.
     */
    private static final String I_ET_14_TASK_LIST_FOR_B = ConsoleActivity.ET_PLATFORM + "getTaskListForB";
    public static final String INTENT_DATA_KEY_CASE_NO = "INTENT_DATA_KEY_CASE_NO";

    /**
     * BSongXiuTaskActivity.onSuccess calls this to come back here, passing the case number it kept
     * in its title.
     */
    public static Intent getStartActivityIntent(String caseNo) {
        Intent intent = new Intent(DataApplication.getContext(), BSongXiuTaskListActivity.class);
        intent.putExtra(INTENT_DATA_KEY_CASE_NO,caseNo);
        return intent;
    }

    private BSongXiuTaskAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_song_xiu_task_list);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter starts empty. onSuccess clears and refills the list the adapter returns from
        // getData, then notifies it.
        adapter = new BSongXiuTaskAdapter(this,new ArrayList(),false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DataItemDecoration(this, 1, getResources().getDrawable(R.drawable.divider_gray_4_dp)));

        // The request is sent only when a case number is present, since that number is its sole
        // filter.
        if (TextUtils.isEmpty(getIntent().getStringExtra(INTENT_DATA_KEY_CASE_NO))) {
            ((TextView) findViewById(R.id.titleTxt)).setText("");
        } else {
            ((TextView) findViewById(R.id.titleTxt)).setText(getIntent().getStringExtra(INTENT_DATA_KEY_CASE_NO));
            adapter.setCaseNo(getIntent().getStringExtra(INTENT_DATA_KEY_CASE_NO));
            ET14TaskListRequest request = new ET14TaskListRequest();
            request.setCaseNo(getIntent().getStringExtra(INTENT_DATA_KEY_CASE_NO));
            request(I_ET_14_TASK_LIST_FOR_B, request, ET14TaskListResponse.class);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // Only the task-list reply is handled here; any other success only reaches
        // super.onSuccess.
        if (request instanceof ET14TaskListRequest && response instanceof ET14TaskListResponse) {
            ET14TaskListResponse r = (ET14TaskListResponse) response;
            // A null list keeps the previous rows, while an empty list clears them. Either way,
            // the check below reflects what the adapter now holds.
            if (r.getTaskInfoList() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(r.getTaskInfoList());
            }
            // For example, a reply with zero tasks hides the list and shows ll_no_case, and a
            // reply with three tasks does the reverse.
            if (adapter.getData().size()==0) {
                findViewById(R.id.recyclerView).setVisibility(View.GONE);
                findViewById(R.id.ll_no_case).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_no_case).setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

    }
}
