/*
 * Lists the service items of one policy. The policy number arrives as an intent extra, is shown in
 * the header and is sent with the logged-in user id to the item-list endpoint; each successful
 * reply replaces the list adapter and toggles an empty-state text. Pull-to-refresh requests again
 * without the loading dialog, and tapping an item opens its details with the policy and item
 * numbers.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.CouponTypeListAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider.PolicyListItemDecoration;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.caselist.request.CouponRequest;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CouponTypeListResponse;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 保单服务：列出一张保单的服务项目（卡券），点击进入卡券详情
 */
public class CouponTypeListActivity extends CheWWBaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Built once, when the class is loaded, from the base URL LoginUrl returns at that moment; a
     * later change of the base URL does not reach this constant.
     */
    private static final String URL = LoginUrl.getInstance().getUrl() + "service/queryCRepairItemList";
    private String policyNo;
    private RecyclerView listview;
    private SwipeRefreshLayout refresh;
    private TextView emptyTxt;

    /**
     * 获得启动Activity的intent
     */
    public static Intent getStartActivityIntent(Context context, String policyNo) {
        Intent intent = new Intent(context, CouponTypeListActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("policyNo", policyNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_type_list);
        // Null if the activity was started without this extra; it is then shown and sent as null.
        policyNo = getIntent().getStringExtra("policyNo");
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.policyNo)).setText(policyNo);
        emptyTxt = (TextView) findViewById(R.id.emptyTxt);
        listview = (RecyclerView) findViewById(R.id.listview);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new PolicyListItemDecoration(this));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh passes true so that only the swipe spinner is shown.
                getData(true);
            }
        });
        // The first load shows the loading dialog, because no swipe spinner is running yet.
        getData(false);
    }

    private void getData(boolean refresh) {
        CouponRequest request = new CouponRequest();
        request.setPolicyNo(policyNo);
        // The item list is per user as well as per policy, so both go with every request.
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(URL, request, CouponTypeListResponse.class, refresh ? LoadingStyle.NOTHING : LoadingStyle.LOADING);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // The instanceof check stops replies of any other type from touching the list.
        if (response instanceof CouponTypeListResponse) {
            List<CouponTypeListResponse.ItemDto> itemList = ((CouponTypeListResponse) response).getItemList();
            // A new adapter on every reply replaces the whole list instead of appending, so a
            // refresh shows only the latest items.
            CouponTypeListAdapter adapter = new CouponTypeListAdapter(this, itemList);
            adapter.setOnItemClickListner(this);
            listview.setAdapter(adapter);
            // Zero items shows the empty text; a later non-empty refresh hides it again.
            emptyTxt.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // Ends the swipe spinner after a refresh; after the first load it is not spinning and
            // this does nothing.
            if (refresh.isRefreshing()) refresh.setRefreshing(false);
        }
    }

    @Override
    public void onFail(BaseRequest request) {
        super.onFail(request);
        // The spinner also has to stop on failure, or it would keep turning; the list keeps
        // whatever it showed before.
        if (refresh.isRefreshing()) refresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position, String itemNo) {
        // A second quick tap is ignored so the details screen does not open twice.
        if (ButtonUtil.isFastDoubleClick()) return;
        startActivity(CouponDetailsActivity.getStartActivityIntent(this, policyNo, itemNo));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
