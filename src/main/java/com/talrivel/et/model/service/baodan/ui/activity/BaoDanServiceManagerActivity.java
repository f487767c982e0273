/*
 * Home screen for service records and QR-code service confirmation. It shows the latest five
 * records, fetched again on every resume and whenever a broadcast with the package-prefixed
 * refresh action arrives while the screen is in front. The scan button opens CaptureActivity.
 * onActivityResult then Base64-decodes the scanned text, reads orderNo from the JSON and asks the
 * server about that order. onSuccess branches on request and response types: a reply with no
 * remaining uses shows a message dialog; otherwise a ToCDialog lets the user pick a count, which
 * is sent back as a confirmation, and the confirmation's reply message is shown as a toast.
 */
package com.talrivel.et.model.service.baodan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.model.MessageModel;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.dialog.MessageWithOneBtnDialog;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Base64;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.model.service.baodan.model.request.BaoDanRecordRequest;
import com.talrivel.et.model.service.baodan.model.request.ConfirmErWeiMaInfoRequest;
import com.talrivel.et.model.service.baodan.model.request.ScanQServiceRequest;
import com.talrivel.et.model.service.baodan.model.response.BaoDanRecordResponse;
import com.talrivel.et.model.service.baodan.model.response.ScanQServiceResponse;
import com.talrivel.et.model.service.baodan.ui.adapter.BaoDanServiceHistoryAdapter;
import com.talrivel.et.model.service.baodan.ui.dialog.ToCDialog;
import com.talrivel.et.model.service.config.ServiceClientInfo;
import com.talrivel.et.model.service.config.ServiceUrlConfig;
import com.talrivel.et.model.taskManagement.view.XListView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报单服务Activity
 */
public class BaoDanServiceManagerActivity extends BaseActivity implements XListView
        .IXListViewListener, View.OnClickListener {
    /**
     * The receiver filters on the package name followed by this string, so a sender must broadcast
     * that full combined action to trigger onRefresh here.
     */
    public static final String ACTION_REFRESH_DATA_BAO_DAN_SERVICE_MANAGER_ACTIVITY =
            "ACTION_REFRESH_DATA_BAO_DAN_SERVICE_MANAGER_ACTIVITY";
    //服务记录
    public static final String I_MP_39_BAO_DAN_SERVICE_RECORD = "service/queryARepairItemInfo";
    /**
     * Scan query path, sent from onActivityResult; its reply drives the remaining-count check in
     * onSuccess.
     */
    public static final String I_MP_37_ER_WEI_MA_CHECK_HEAD_INFO = "service/scanQRcodeService";
    /**
     * Confirmation path, sent from the ToCDialog callback with the chosen count; its reply is read
     * as a MessageModel.
     */
    public static final String I_MP_38_ER_WEI_MA_CONFIRM = "service/confirmRepairService";

    /**
     * Kept in a field only so onDestroy can dismiss it if it is still showing. Each scan reply
     * with uses left replaces it with a new dialog.
     */
    private ToCDialog toCDialog;

    /**
     * Registered only between onResume and onPause, so broadcasts sent while the screen is paused
     * never reach it; onResume refreshes anyway when the screen returns.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    /**
     * 启动方法
     *
     * @return
     */
    public static Intent getStartActivityIntent() {
        Intent intent = new Intent(DataApplication.getContext(), BaoDanServiceManagerActivity.class);
        return intent;
    }

    /**
     * Uses the same adapter type as the history screen; onSuccess replaces its rows with each
     * record reply.
     */
    private BaoDanServiceHistoryAdapter adapter;

    /**
     * 页面创建方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_baodan_service_manager);
        // Load-more stays off and onLoadMore is empty, so this list only ever shows the short
        // refresh page.
        adapter = new BaoDanServiceHistoryAdapter(this, new ArrayList<>());
        ((XListView) findViewById(R.id.serviceRecordList)).setAdapter(adapter);
        ((XListView) findViewById(R.id.serviceRecordList)).setPullLoadEnable(false);
        ((XListView) findViewById(R.id.serviceRecordList)).setXListViewListener(this);
        findViewById(R.id.serviceRecordClickTxt).setOnClickListener(this);
        findViewById(R.id.saoYiSao).setOnClickListener(this);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);

    }

    /**
     * 页面生命周期绑定方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // The action is built the same way senders must build it, with the package name prefixed.
        // Registering here and unregistering in onPause keeps the calls paired, since
        // unregistering a receiver that is not registered throws.
        intentFilter.addAction(getPackageName() + ACTION_REFRESH_DATA_BAO_DAN_SERVICE_MANAGER_ACTIVITY);
        registerReceiver(receiver, intentFilter);
        // Refreshing on every resume also reloads the list after returning from the history screen
        // or the scanner.
        onRefresh();
    }

    /**
     * 控制页面生命周期方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * 服务器请求结束完成方法
     *
     * @param baseRequest 请求Model
     * @param response    应答Model
     */
    @Override
    public void onSuccess(final BaseRequest baseRequest, BaseResponse response) {
        super.onSuccess(baseRequest, response);
        if (isDestroyed) {
            return;
        }
        // Record replies are matched by response type alone, unlike the other branches, which also
        // check the request type.
        if (response instanceof BaoDanRecordResponse) {
            ((XListView) findViewById(R.id.serviceRecordList)).stopRefresh();
            BaoDanRecordResponse baoDanRecordResponse = (BaoDanRecordResponse) response;
            // A null list keeps the old rows, while an empty list clears them.
            if (baoDanRecordResponse.getServiceItemLst() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(baoDanRecordResponse.getServiceItemLst());
                adapter.notifyDataSetChanged();
            }
        } else if (baseRequest instanceof ScanQServiceRequest && response instanceof
                ScanQServiceResponse) {
            final ScanQServiceResponse scanQServiceResponse = (ScanQServiceResponse) response;
            // Only the exact string 0 counts as used up. Any other value, including null or a
            // padded zero, takes the confirmation path and is passed to the dialog as its maximum.
            if ("0".equals(scanQServiceResponse.getItemSurNum())) {
                // A one-button notice naming the item; closing it sends nothing further.
                final MessageWithOneBtnDialog dialog = new MessageWithOneBtnDialog(BaoDanServiceManagerActivity.this,
                        "该用户" + scanQServiceResponse.getItemName() + "已用完", "确认");
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // A fresh dialog is made for each reply. Its overridden callback receives the
                // count the user picks and turns it into the confirmation request.
                toCDialog = new ToCDialog(BaoDanServiceManagerActivity.this) {
                    @Override
                    public void callBackCount(int count) {
                        super.callBackCount(count);
                        ConfirmErWeiMaInfoRequest request = new ConfirmErWeiMaInfoRequest();
                        // baseRequest is final so this later callback can read the scan request.
                        // Its order and repair fields are copied unchanged, so the confirmation
                        // refers to the same order and service point that was scanned.
                        request.setOrderNo(((ScanQServiceRequest) baseRequest).getOrderNo());
                        request.setServiceNum(count + "");
                        // The confirmation time is taken when the count is chosen, not when the
                        // code was scanned.
                        request.setConfirmDate(DataUtils.date24ToStr(new Date()));
                        request.setDataSource(BaseClientInfo.getInstance().getProjectCode());
                        request.setActionStatus("1");
                        request.setRepairNo(((ScanQServiceRequest) baseRequest).getRepairNo());
                        request.setRepairAddr(((ScanQServiceRequest) baseRequest).getRepairAddr());
                        request.setRepairName(((ScanQServiceRequest) baseRequest).getRepairName());

                        BaoDanServiceManagerActivity.this.request(ServiceUrlConfig.getInstance().getServiceUrl() +
                                I_MP_38_ER_WEI_MA_CONFIRM, request, MessageModel.class);

                    }
                };
                toCDialog.setCarNo(scanQServiceResponse.getLicenseNo());
                toCDialog.setBaoDanNo(scanQServiceResponse.getPolicyNo());
                toCDialog.setServiceContent(scanQServiceResponse.getItemName());
                toCDialog.setMaxCount(scanQServiceResponse.getItemSurNum());
                toCDialog.show();
            }
        } else if (baseRequest instanceof ConfirmErWeiMaInfoRequest && response instanceof
                MessageModel) {
            // The server's message is shown whatever it says; no local success check is made.
            Toast.show(((MessageModel) response).getMessage());

        }
    }

    /**
     * 服务器请求异常处理
     *
     * @param request 请求Model
     */
    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // Only a failed record request stops the pull spinner. A failed scan or confirmation
        // request gets no handling here beyond the superclass.
        if (request instanceof BaoDanRecordRequest) {
            ((XListView) findViewById(R.id.serviceRecordList)).stopRefresh();
        }
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        BaoDanRecordRequest baoDanRecordRequest = new BaoDanRecordRequest();
        baoDanRecordRequest.setRepairNo(BaseClientInfo.getInstance().getUserId());
        // Fixed at five rows, separate from the history screen's page size, and sent with
        // LoadingStyle.NOTHING instead of the three-argument overload used for the scan and
        // confirmation requests.
        baoDanRecordRequest.setCount("5");
        request(ServiceUrlConfig.getInstance().getServiceUrl() +
                        I_MP_39_BAO_DAN_SERVICE_RECORD, baoDanRecordRequest, BaoDanRecordResponse.class,
                LoadingStyle.NOTHING);
    }

    /**
     * 加载更多方法
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 当点击事件执行事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            this.finish();
        } else if (v.getId() == R.id.serviceRecordClickTxt) {
            startActivity(BaoDanHistoryActivity
                    .getStartActivityIntent());
        } else if (v.getId() == R.id.saoYiSao) {
            Intent intent = new Intent(BaoDanServiceManagerActivity.this, CaptureActivity.class);
            // The scanner's reply arrives in onActivityResult, which reads the scanned text from
            // its result extra.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 界面销毁是调用
     */
    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that an open dialog is not left attached to a
        // destroyed window.
        if (toCDialog != null && toCDialog.isShowing()) {
            toCDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Activity结果返回方法
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Stays null unless decoding and parsing both succeed, which the finally block relies on.
        String pId = null;
        if (resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            //扫描到的内容
            String result = bundle.getString("result");
            DataLog.e("二维码解析前：", result);
            try {
                // The scanned text is expected to be Base64 of a JSON object. getString throws
                // JSONException when orderNo is missing, and any other failure during decoding
                // falls to the general catch.
                String newStr = Base64.getInstance().decode(result);
                DataLog.e("二维码解析后：", newStr);
                JSONObject jsonObject = new JSONObject(newStr);
                pId = jsonObject.getString("orderNo");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This runs after either catch as well, so a failed decode, a failed parse or an
                // empty orderNo all end here with a toast and no request.
                if (TextUtils.isEmpty(pId)) {
                    Toast.show("解析异常");
                    return;
                }
            }

            // The scan request carries the order number plus this user's id, name and address. The
            // callback at confirmation later copies these repair fields.
            ScanQServiceRequest scanQServiceRequest = new ScanQServiceRequest();
            scanQServiceRequest.setOrderNo(pId);
            scanQServiceRequest.setRepairNo(BaseClientInfo.getInstance().getUserId());
            scanQServiceRequest.setRepairName(ServiceClientInfo.getInstance().getServiceName());
            scanQServiceRequest.setRepairAddr(ServiceClientInfo.getInstance().getServiceAddress());
            // The scan time is stamped now with DataUtils.date24ToStr, the same formatter used for
            // the confirmation time.
            scanQServiceRequest.setScanDate(DataUtils.date24ToStr(new Date()));
            request(ServiceUrlConfig.getInstance().getServiceUrl() + I_MP_37_ER_WEI_MA_CHECK_HEAD_INFO, scanQServiceRequest, ScanQServiceResponse
                    .class);

        }
    }
}
