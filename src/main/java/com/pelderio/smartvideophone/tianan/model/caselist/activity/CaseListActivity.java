/*
 * Shows the reported cases for the signed-in mobile number in a pull-to-refresh list and routes
 * each tap according to the launch mode passed in the "type" extra. onCreate sets up the views,
 * requests the list and registers a receiver for four broadcast actions. Those actions reload the
 * list, mark a case's status locally, or open a repair prompt. In mode 0, a case with status "0"
 * first goes through a notice dialog before its details open; in mode 1, loss details open only if
 * some loss item has status "2". Both dialogs are built once and then reused, and onDestroy
 * releases them along with the receiver.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.PolicyListAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider.PolicyListItemDecoration;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.caselist.request.CaseListRequest;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseListResponse;
import com.pelderio.smartvideophone.tianan.model.loss.activity.BLossmentDetailsAtivity;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.garageNetwork.ui.activity.NewGarageNetworkActivity;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的报案列表
 */
public class CaseListActivity extends CheWWBaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * 显示dialog广播
     */
    public static final String SHOW_DIALOG = "SHOW_DIALOG";
    /**
     * 刷新列表
     */
    public static final String REFRESH_LIST = "REFRESH_LIST";
    /**
     * 案件状态改变广播
     */
    public static final String ACTION_CASE_STATE_CHANGE = "ACTION_CASE_STATE_CHANGE";
    /**
     * Appended to SurveyUrl.RegistInfonew in getCaseList to form the full list request URL.
     */
    private static final String URL_CHAKANLISTDATA = "getRegistInfo.action";
    /**
     * Replaced by each successful list response and null until the first one. Adapter positions
     * index into it, and notifyData edits its entries in place so the adapter can redraw them.
     */
    private List<RegistInfoEntity> caseInfoList;
    private RecyclerView listview;
    private PolicyListAdapter adapter;
    private SwipeRefreshLayout fefresh;
    /**
     * Scratch result written by checklossUStatus and read right after it in onItemClick; its value
     * only means something straight after that call.
     */
    private boolean isCheckCase;
    private AlertDialog dialog;
    private boolean isShow;
    private AlertDialog tsDialog;
    /**
     * Launch mode read from the intent, or -1 when the extra is missing; onItemClick acts only for
     * 0 and 1, so any other value makes taps do nothing.
     */
    private int type;
    private TextView tsText,tsTime;
    /**
     * Registered in onCreate and unregistered in onDestroy. The upload-finish action and
     * SHOW_DIALOG both open the same repair prompt, taking caseNo and lossId extras.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_All_MODEL_UP_TASK_FINISH":
                    if (intent != null) {
                        String caseNo = intent.getStringExtra("caseNo");
                        String lossId = intent.getStringExtra("lossId");
                        showDialog(caseNo, lossId);
                    }
                    break;
                case SHOW_DIALOG:
                    if (intent != null) {
                        String caseNo = intent.getStringExtra("caseNo");
                        String lossId = intent.getStringExtra("lossId");
                        showDialog(caseNo, lossId);
                    }
                    break;
                case REFRESH_LIST:
                    getCaseList(true);
                    break;
                // Updates the matching row's status locally from the "dataOne" extra, without a
                // network request.
                case ACTION_CASE_STATE_CHANGE:
                    if (!TextUtils.isEmpty(intent.getStringExtra("dataOne"))) {
                        String caseNo = intent.getStringExtra("dataOne");
                        notifyData(caseNo);
                    }
                    break;
            }
        }
    };

    /**
     * 获得启动Activity的intent
     */
    public static Intent getStartActivityIntent(Context context, int type) {
        // Callers choose the mode here; onCreate reads it back with -1 as the default.
        Intent intent = new Intent(context, CaseListActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_list);
        type=getIntent().getIntExtra("type",-1);
        // initView must run before getCaseList, because onSuccess uses listview and fefresh.
        initView();
        getCaseList(true);
        // Hands the video storage path to the UWC client as a map keyed "localpath".
        HashMap<String, String> map = new HashMap();
        map.put("localpath", CreateFile.getVideoPath());
        UwcClientFactory.getUwcClient(this).setUWCData(map);
        // Only these four actions reach the receiver; an action added to its switch must also be
        // added here.
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_LIST);
        filter.addAction(ACTION_CASE_STATE_CHANGE);
        filter.addAction(SHOW_DIALOG);
        filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        registerReceiver(receiver, filter);//注册广播
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        fefresh = findViewById(R.id.refresh);
        listview = findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new PolicyListItemDecoration(this));
        // A swipe refresh requests the list with no loading dialog, because the swipe indicator
        // already shows progress; onSuccess turns the indicator off.
        fefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCaseList(false);
            }
        });
    }

    //请求我的报案列表数据
    private void getCaseList(boolean isdialog) {
        CaseListRequest request = new CaseListRequest();
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        final String url = SurveyUrl.RegistInfonew + URL_CHAKANLISTDATA;
        LoadingStyle loadingStyle;
        // true shows the LOADING style during the request, and false shows nothing.
        if (isdialog) {
            loadingStyle = LoadingStyle.LOADING;
        } else {
            loadingStyle = LoadingStyle.NOTHING;
        }
        request(url, request, CaseListResponse.class, loadingStyle);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);

        // Other response types only go through the base class. A new adapter is built on every
        // success. A null or empty list clears the adapter so old rows disappear.
        if (response instanceof CaseListResponse) {
            CaseListResponse response1= (CaseListResponse) response;
            caseInfoList = response1.getCaseInfoList();
            if (caseInfoList != null && caseInfoList.size() > 0) {
                adapter = new PolicyListAdapter(this, caseInfoList);
                adapter.setOnItemClickListner(this);
                listview.setAdapter(adapter);
            } else {
                adapter = null;
                listview.setAdapter(null);
            }
            if (fefresh.isRefreshing()) fefresh.setRefreshing(false);
        }
    }

    // 通知刷新列表
    private void notifyData(String caseNo) {
        // Every entry whose case number equals caseNo gets status "1", including duplicates.
        // Nothing happens before the first successful load.
        if (caseInfoList != null && caseInfoList.size() > 0) {
            for (int i = 0; i < caseInfoList.size(); i++) {
                if (caseInfoList.get(i).getCaseNo().equals(caseNo)) {
                    caseInfoList.get(i).setCaseStatus("1");
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 判断是否有 定损
    private void checklossUStatus(RegistInfoEntity registInfoEntity) {
        // Reset first so an earlier tap's result can't carry over. The flag becomes true if any
        // loss item has status "2"; a missing list or a null entity leaves it false.
        isCheckCase = false;
        if (registInfoEntity != null) {
            for (int i = 0; registInfoEntity.getLossItemList() != null && i < registInfoEntity.getLossItemList().size(); i++) {
                if ("2".equals(registInfoEntity.getLossItemList().get(i).getLossUStatus())) {
                    isCheckCase = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the repair button in showDialog, so coming back from that
        // screen reloads the list whatever the resultCode.
        switch (requestCode) {
            case 0:
                getCaseList(true);
                break;
        }
    }

    @Override
    public void onItemClick(int position, String caseNo) {
        // In mode 0, status "0" opens the notice dialog, whose confirm button then opens the
        // details. Any other status opens the details directly with the entity under the
        // "caseinfo" key.
        if(type==0){
            RegistInfoEntity registInfoEntity = caseInfoList.get(position);
            if(registInfoEntity!=null){
                if(registInfoEntity.getCaseStatus().equals("0")){
                    showTS(registInfoEntity);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("caseinfo", registInfoEntity);
                    startActivity(CaseDetailsActivity.getStartActivityIntent(this, bundle));
                }
            }
        }else if(type==1){
            // 如果是快速点击，直接return掉
            if (ButtonUtil.isFastDoubleClick()) return;
            // 判断是否有 定损  跳转到定损详情
            RegistInfoEntity registInfoEntity = caseInfoList.get(position);
            // For example, loss items with statuses "1" and "2" set isCheckCase, and the entity is
            // passed as "carinfo"; with only "1", a toast appears instead.
            checklossUStatus(registInfoEntity);
            if (isCheckCase) {
                Intent intent = new Intent(this, BLossmentDetailsAtivity.class);
                intent.putExtra("carinfo", registInfoEntity);
                startActivity(intent);
            } else {
                ToastUtil.show(CaseListActivity.this, "您没有定损单");
            }
        }
    }

    // The dialogs are built once; their buttons act on the case they were last shown for.
    private String repairCaseNo, repairLossId;
    /**
     * The case that the notice dialog's confirm button opens; showTS updates it on each call.
     */
    private RegistInfoEntity tsCase;

    /**
     * The first call builds the dialog, shows it and then puts the inflated layout into its
     * window. Later calls only store the new case and lossId and show the dialog again.
     */
    private void showDialog(final String caseNo, final String lossId) {
        repairCaseNo = caseNo;
        repairLossId = lossId;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            // Only taps outside the dialog are blocked; the back key can still dismiss it, and any
            // dismissal reloads the list.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs after cancel, repair or back. With repair, the list reloads here and
                    // again when onActivityResult gets request code 0.
                    getCaseList(true);
                }
            });
            View view = LayoutInflater.from(this).inflate(R.layout.policy_list_fix_dialog, null);
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.repair).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The client style is set to "ET_C" before the garage network screen opens
                    // with this case and lossId.
                    ETManage.getInstance().setCurrentETClientStyle("ET_C");
                    startActivityForResult(NewGarageNetworkActivity.getStartActivityIntent(getApplicationContext(), null, null, repairCaseNo, repairLossId), 0);
                }
            });
            Window window = dialog.getWindow();
            window.setContentView(view);
        } else {
            dialog.show();
        }
    }

    /**
     * 提示
     */
    String tmp="";
    public void showTS(final RegistInfoEntity registInfoEntity) {
        tsCase = registInfoEntity;
        tmp="尊敬的客户\n \t\t\t天安财险公司已经正式接受您本次报案索赔申请，报案号："+registInfoEntity.getCaseNo()+",下面请根据指引进行查勘，与我公司后台工作人员进行损失确认，谢谢！如有疑问，请拨打客服电话：95505 \n" +
                "\t\t\t反欺诈提示：诚信是保险合同基本原则，根据《中华人民共和国刑法》和《中华人民共和国保险法》等有关规定，实现保险欺诈将依法承担相应责任。";
        // The first call inflates the layout and keeps tsText and tsTime for reuse. Later calls
        // only refresh the text and time and show the dialog again.
        if (tsDialog == null) {
            tsDialog = new AlertDialog.Builder(this).create();
            tsDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.case_list_dialog, null);
            tsText=view.findViewById(R.id.content);
            tsTime=view.findViewById(R.id.time);
            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("caseinfo", tsCase);
                    startActivity(CaseDetailsActivity.getStartActivityIntent(CaseListActivity.this, bundle));
                    if (tsDialog != null)
                        tsDialog.dismiss();
                }
            });
            tsText.setText(tmp);
            // The time shown comes from MyApplication's network time, formatted by DateUtil.
            tsTime.setText(DateUtil.date24ToStr(new Date(MyApplication.getInstance().getNetTime())));
            Window window = tsDialog.getWindow();
            window.setContentView(view);
        } else {
            tsTime.setText(DateUtil.date24ToStr(new Date(MyApplication.getInstance().getNetTime())));
            tsText.setText(tmp);
            tsDialog.show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registerReceiver call in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Open dialogs are dismissed and the references cleared, so neither dialog stays attached
        // to the destroyed activity.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        if (tsDialog != null) {
            if (tsDialog.isShowing())
                tsDialog.dismiss();
            tsDialog = null;
        }
    }
}
