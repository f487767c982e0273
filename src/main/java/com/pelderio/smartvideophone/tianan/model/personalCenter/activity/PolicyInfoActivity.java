/*
 * Lists the policies tied to the logged-in user's cars. initView sends a user-attribute request
 * with the user id. onSuccess turns each car that has a policy number into a PolicyInfo row for
 * the RecyclerView. The row list is the same object the adapter holds, so rows are added to it in
 * place and then announced with notifyDataSetChanged.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.PolicyInfoAdapter;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.PolicyInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PolicyInfoActivity extends CheWWBaseActivity implements View.OnClickListener {
    private String TAG = "PolicyInfoActivity";

    private RecyclerView listview;
    private RelativeLayout title;
    public PopupWindow popupWindow;
    private PolicyInfoAdapter adapter;
    /**
     * The adapter is built with this exact list, so the list must be changed in place and never
     * reassigned.
     */
    private List<PolicyInfo> policies = new ArrayList<>();
    private static final String CARLIST = LoginUrl.getInstance().getUrl() + "user/listUserAttribute";


    public static Intent getStartActivityIntent(Context context) {
        return new Intent(context, PolicyInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_info);

        initView();

    }

    private void initView() {
        listview = (RecyclerView) findViewById(R.id.listview);
        title = (RelativeLayout) findViewById(R.id.title);
        listview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PolicyInfoAdapter(this, policies);
        listview.setAdapter(adapter);
        // 用户车辆的保单；保单详情在点击后查询
        BaseRequest request = new BaseRequest();
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(CARLIST, request, CarListResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CarListResponseModel) {
            for (CarInfoDto car : ((CarListResponseModel) response).getCarInfo()) {
                // Cars without a policy number are skipped. The label joins plate and brand with
                // one space; for example, plate "P1" and brand "B" give "P1 B".
                if (!TextUtils.isEmpty(car.getPolicyNo())) {
                    PolicyInfo policy = new PolicyInfo();
                    policy.setPolicyNumber(car.getPolicyNo());
                    policy.setBrandName(car.getPlateNumber() + " " + car.getCarBrand());
                    // Rows are appended to whatever the list already holds, not swapped in as a
                    // new list.
                    policies.add(policy);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.back_pw:
                // popupWindow is public and may never be assigned, so the null check covers the
                // case where no popup exists.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }


}
