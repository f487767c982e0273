/*
 * Shows one coupon, identified by the policy and item numbers in the launch intent: it fetches the
 * coupon from the queryCRepairItemInfo service, fills in the name, description and usage counts,
 * renders a QR code of the order number and lists past uses. onCreate reads the extras, binds the
 * views, starts the first load with a loading indicator and then registers a receiver.
 * Swipe-to-refresh and the SUCCEED broadcast reload without that indicator. Tapping the QR
 * thumbnail opens a dialog that is built once and reused, and the DISMISS_DIALOG broadcast closes
 * it.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.CouponUsedHistoryAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider.PolicyListItemDecoration;
import com.pelderio.smartvideophone.tianan.model.caselist.request.CouponRequest;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CouponDetailsResponse;
import com.pelderio.smartvideophone.tianan.utils.ZXingUtils;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Base64;

import java.util.List;

/**
 * 卡券详情
 */
public class CouponDetailsActivity extends CheWWBaseActivity implements View.OnClickListener {
    /**
     * Built once when the class loads, so it uses whatever base address LoginUrl returns at that
     * moment.
     */
    private static String URL = LoginUrl.getInstance().getUrl() + "service/queryCRepairItemInfo";
    private static final String TAG = "CouponDetailsActivity";
    private RecyclerView listview;
    private String policyNo;
    private String itemNo;
    private TextView name, describe, residue, used, total;
    private SwipeRefreshLayout refresh;
    /**
     * Set to true by swipe or broadcast reloads and passed to getData, where it selects the silent
     * loading style.
     */
    private boolean isRefresh;
    private ImageView QR_code;
    /**
     * Regenerated on each successful response and shown both in the thumbnail and in the dialog;
     * recycled in onDestroy.
     */
    private Bitmap qrImage;
    private ZXingUtils utils;
    /**
     * Created on the first tap of the QR thumbnail and reused on later taps.
     */
    private AlertDialog dialog;
    private LinearLayout content;
    /**
     * 关闭二维码对话框
     */
    public static final String DISMISS_DIALOG = "dismiss_dialog";
    /**
     * Broadcast action that makes the screen reload its data silently.
     */
    public static final String SUCCEED = "succeed";


    /**
     * Handles the two actions registered in register(): DISMISS_DIALOG closes the QR dialog if one
     * was created, and SUCCEED reloads the coupon.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DISMISS_DIALOG)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }else if(action.equals(SUCCEED)){
                isRefresh=true;
                getData(isRefresh);
            }
        }
    };

    /**
     * 获得启动Activity的intent
     */
    public static Intent getStartActivityIntent(Context context, String policyNo, String itemNo) {
        Intent intent = new Intent(context, CouponDetailsActivity.class);
        intent.putExtra("policyNo", policyNo);
        intent.putExtra("itemNo", itemNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        policyNo = getIntent().getStringExtra("policyNo");
        itemNo = getIntent().getStringExtra("itemNo");
        initView();
        isRefresh=false;
        // The first load passes false, so the request uses LoadingStyle.LOADING.
        getData(false);
        register();
    }
    //注册广播
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DISMISS_DIALOG);
        filter.addAction(SUCCEED);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);//注册广播
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        QR_code = findViewById(R.id.QR_code);
        content = findViewById(R.id.content);
        QR_code.setOnClickListener(this);
        name = findViewById(R.id.name);
        describe = findViewById(R.id.describe);
        residue = findViewById(R.id.residue);
        used = findViewById(R.id.used);
        total = findViewById(R.id.total);
        listview = findViewById(R.id.listview);
        refresh = findViewById(R.id.refresh);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new PolicyListItemDecoration(this));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                getData(isRefresh);
            }
        });
    }

    /**
     * Sends the policy number, the item number and the logged-in user id. A refresh uses
     * LoadingStyle.NOTHING, so the swipe spinner is the only feedback; the first load uses
     * LOADING.
     */
    private void getData(boolean refresh) {
        CouponRequest request = new CouponRequest();
        request.setPolicyNo(policyNo);
        request.setItemNo(itemNo);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        LoadingStyle loadingStyle;
        if (refresh) {
            loadingStyle = LoadingStyle.NOTHING;
        } else {
            loadingStyle = LoadingStyle.LOADING;
        }
        request(URL, request, CouponDetailsResponse.class, loadingStyle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.QR_code:
                if (dialog == null) {
                    // On the first tap the dialog is shown before its content is set. The
                    // transparent window background leaves only the inflated QR layout visible.
                    dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
                    dialog.show();
                    View view = LayoutInflater.from(this).inflate(R.layout.qr_code, null);
                    img = view.findViewById(R.id.image);
                    img.setImageBitmap(qrImage);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setContentView(view);
                } else {
                    // Later taps only rebind the current bitmap, so a QR code regenerated by a
                    // reload appears the next time the dialog opens.
                    img.setImageBitmap(qrImage);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CouponDetailsResponse) {
            CouponDetailsResponse response1 = (CouponDetailsResponse) response;
            // Drops the reference to the previous bitmap before a new one is generated.
            if (qrImage != null) {
                qrImage = null;
            }
            if (utils == null) {
                utils = new ZXingUtils();
            }
            // For order number A1 the payload is {"orderNo":"A1"}. It is passed through the Base64
            // helper and drawn as a 150 by 150 bitmap.
            String QRstr = "{\"orderNo\":\"" + response1.getOrderNo() + "\"}";
            Log.i(TAG, "QRstr=====" + QRstr);
            qrImage = utils.createQRImage(Base64.getInstance().encode(QRstr), 150, 150);
            QR_code.setImageBitmap(qrImage);
            name.setText(response1.getItemName());
            used.setText(response1.getItemUseNum());
            total.setText(response1.getItemTotalNum());
            residue.setText(response1.getItemSurNum());
            describe.setText(response1.getItemDesc());
            List<CouponDetailsResponse.ServiceItemDto> serviceItemLst = response1.getServiceItemLst();
            // The history list and its heading appear only when the response carries at least one
            // service item; on a null or empty list the heading is hidden.
            if (serviceItemLst != null && serviceItemLst.size() > 0) {
                listview.setAdapter(new CouponUsedHistoryAdapter(this, serviceItemLst));
                findViewById(R.id.historyTxt).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.historyTxt).setVisibility(View.GONE);
            }
            // Stops the swipe spinner once a refresh's data has arrived.
            if (refresh.isRefreshing()) refresh.setRefreshing(false);
            // Shows the content container once data has been bound.
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // On failure only the spinner is stopped, and whatever data is already shown stays on
        // screen.
        if (refresh.isRefreshing()) refresh.setRefreshing(false);
    }

    /**
     * The dialog's ImageView, kept so that later taps can put the newest bitmap into it.
     */
    ImageView img = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes register(), so broadcasts no longer reach this destroyed activity.
        unregisterReceiver(receiver);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (qrImage != null) {
            // Frees the bitmap's pixel memory; the reference is cleared so the recycled bitmap is
            // not used again.
            qrImage.recycle();
            qrImage = null;
        }
        if (utils != null) {
            utils = null;
        }
    }
}
