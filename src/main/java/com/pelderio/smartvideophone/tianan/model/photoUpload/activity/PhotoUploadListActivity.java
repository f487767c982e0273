/*
 * Lists the cases waiting for photo upload for the signed-in mobile number and opens a case's task
 * details when a row is tapped. The list is requested on create, on pull-to-refresh and whenever
 * the ACTION_All_MODEL_UP_TASK_FINISH broadcast arrives. Each reply reaches onSuccess, which
 * stores the case list, replaces the adapter, and shows or hides the state header. The receiver is
 * registered in onCreate and unregistered in onDestroy. Row clicks are mapped back to caseInfoList
 * by position.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider.PolicyListItemDecoration;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.PhotoUploadListAdapter;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.CaselistPhotoRequestModel;
import com.pelderio.smartvideophone.tianan.model.photoUpload.response.CaseListDto;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class PhotoUploadListActivity extends CheWWBaseActivity implements OnItemClickListener, View.OnClickListener {
    private String TAG = "PhotoUploadListActivity";

    private SwipeRefreshLayout refresh;
    private RecyclerView listview;
    private RelativeLayout stateTitle;
    /**
     * Kept from the latest reply so onItemClick can turn a row position into a case number, loss
     * id and status; every successful list reply replaces it.
     */
    private List<CaseListDto.CaseStatus> caseInfoList;
    private static final String ACTIOIN_GET_CASE_LIST = "getBCCaseList.action";

    /**
     * Intent for opening this screen; it carries no extras.
     */
    public static Intent getStartActivityIntent(Context context)
    {
        return new Intent(context, PhotoUploadListActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload_list);
        initView();
        // The receiver is registered before the first request, so a finished-upload broadcast that
        // arrives while loading also triggers a reload.
        register();
        requestPhotoListData();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        registerReceiver(receiver, filter);
    }

    /**
     * Assigned when the activity object is built, so it is already non-null when register and
     * onDestroy use it. Each matching broadcast sends a fresh list request, so case statuses
     * refresh once uploads finish.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_All_MODEL_UP_TASK_FINISH":
                    requestPhotoListData();
                    break;
            }

        }
    };

    private void initView(){
        findViewById(R.id.back).setOnClickListener(this);
        refresh =(SwipeRefreshLayout) findViewById(R.id.refresh);
        listview =(RecyclerView) findViewById(R.id.listview);
        stateTitle = (RelativeLayout) findViewById(R.id.state_title) ;
        // Rows are stacked vertically, with dividers from PolicyListItemDecoration.
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new PolicyListItemDecoration(this));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPhotoListData();
            }
        });

    }
    /**
     * 请求服务案件
     */
    private void requestPhotoListData(){
        CaselistPhotoRequestModel model =new CaselistPhotoRequestModel();
        model.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        // Case type "3" is sent along with the phone number as the request filter.
        model.setCaseType("3");
        request((SurveyUrl.RegistInfonew + ACTIOIN_GET_CASE_LIST), model, CaseListDto.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CaseListDto){
            CaseListDto obj = (CaseListDto) response;
            // caseInfoList is replaced even when the result is empty, so the old adapter is
            // removed as well and no leftover row can be tapped.
            caseInfoList = obj.getCaseInfoList();
            if (caseInfoList!=null && caseInfoList.size()>0) {
                // The click listener is attached to each new adapter, since every non-empty reply
                // builds a new one.
                PhotoUploadListAdapter adpater = new PhotoUploadListAdapter(getApplicationContext(), obj.getCaseInfoList());
                adpater.setOnItemClickListner(this);
                listview.setAdapter(adpater);
                stateTitle.setVisibility(View.VISIBLE);
            } else {
                // The header is hidden and the old rows are cleared when no cases come back.
                listview.setAdapter(null);
                stateTitle.setVisibility(View.GONE);
            }
            if (refresh.isRefreshing()){
                refresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemClick(int position,String str) {
        // The adapter was built from the same reply that set caseInfoList, so the position indexes
        // it directly. The case number, loss id and status at that position go to
        // TaskDetailsActivity, opened with request code 0.
        startActivityForResult(TaskDetailsActivity.getStartActivityIntent(this,caseInfoList.get(position).getCaseNo(), caseInfoList.get(position).getLossUuid(), caseInfoList.get(position).getCaseStatus()),0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in register() during onCreate.
        if (receiver!=null) {
            unregisterReceiver(receiver);
        }
    }

}
