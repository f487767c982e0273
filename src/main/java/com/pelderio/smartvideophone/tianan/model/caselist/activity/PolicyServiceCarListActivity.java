/*
 * Lists the cars passed in through the intent and, on a tap, opens the service items of the chosen
 * car's policy. getStartActivityIntent packs the car list and a mode into extras, and onCreate
 * unpacks them into a vertical RecyclerView backed by PolicyCarListAdapter. The adapter reports
 * taps back through onItemClick, which reads the mode kept in the type field; only TYPE_COUPON
 * leads anywhere.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.PolicyCarListAdapter;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider.PolicyListItemDecoration;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保单服务：用户有多辆车时先选车，再进入该车保单的服务项目
 */
public class PolicyServiceCarListActivity extends CheWWBaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * type 0：保单服务（卡券）
     */
    public static final int TYPE_COUPON = 0;
    private int type;

    /**
     * Copies the list into an ArrayList so it can go into the intent as a Serializable extra; a
     * null carList throws NullPointerException in that copy.
     */
    public static Intent getStartActivityIntent(Context context, List<CarInfoDto> carList, int type) {
        Intent intent = new Intent(context, PolicyServiceCarListActivity.class);
        intent.putExtra("carList", new ArrayList<CarInfoDto>(carList));
        intent.putExtra("type", type);
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_car_list);
        // Without the extra the screen falls back to the coupon mode.
        type = getIntent().getIntExtra("type", TYPE_COUPON);
        // Unchecked cast of the serializable extra; a null list still works because the adapter
        // then reports zero rows.
        List<CarInfoDto> carList = (List<CarInfoDto>) getIntent().getSerializableExtra("carList");
        findViewById(R.id.back).setOnClickListener(this);
        RecyclerView listview = (RecyclerView) findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new PolicyListItemDecoration(this));
        PolicyCarListAdapter adapter = new PolicyCarListAdapter(this, carList);
        adapter.setOnItemClickListner(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, String policyNo) {
        // Repeated fast taps are dropped so the next screen is not opened twice; only the policy
        // number is used, not the row position.
        if (ButtonUtil.isFastDoubleClick()) return;
        if (type == TYPE_COUPON) {
            startActivity(CouponTypeListActivity.getStartActivityIntent(this, policyNo));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
