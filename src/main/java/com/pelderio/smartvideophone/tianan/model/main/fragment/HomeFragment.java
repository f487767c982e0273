/*
 * Home tab whose buttons open the claims, crane service, anti-theft and ET screens. When its view
 * is created it registers a receiver with the host activity for city updates, then broadcasts a
 * request to start locating. Each city update makes the location label visible and fills it from
 * UserInfo. Tapping the label sends the locating request again. When a car list response arrives,
 * it is routed by car count: no cars shows a hint, one car opens that car's coupon types, and
 * several open a car chooser.
 */
package com.pelderio.smartvideophone.tianan.model.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.carservice.activity.CarServiceActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CouponTypeListActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.ETClassifyActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.PolicyServiceCarListActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.SelfhelpClaimsActivity;
import com.pelderio.smartvideophone.tianan.model.fangdao.activity.FangDaoClassifyActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.info.UserInfo;
import com.dalvitec.data.base.ui.fragment.BaseFragment;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "MainActivity";
    private TextView location;

    /**
     * This is a relative path, with no base URL joined on in this class.
     */
    private static final String CARLIST = "user/listUserAttribute";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        initView(view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOTIFY_LOCATION_CITY_INFO");
        // The receiver is registered on the activity, so it lives until onDestroy unregisters it,
        // not just as long as this view.
        getActivity().registerReceiver(receiver, intentFilter);
        // The receiver is registered just before this, so a city broadcast sent in reply to this
        // request can be caught.
        getActivity().sendBroadcast(new Intent("DA_GUAN_JIA.LOCATION_START"));
        return view;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_NOTIFY_LOCATION_CITY_INFO":
                    location.setVisibility(View.VISIBLE);
                    // The city is read from UserInfo rather than from the intent's extras.
                    location.setText(UserInfo.getCurrentCity());
                    break;
            }
        }
    };
    /**
     * 初始化
     */
    private void initView(View view) {
        view.findViewById(R.id.lipei).setOnClickListener(this);
        view.findViewById(R.id.crane_service).setOnClickListener(this);
        view.findViewById(R.id.message).setOnClickListener(this);
        view.findViewById(R.id.guard_against_theft).setOnClickListener(this);
        view.findViewById(R.id.et).setOnClickListener(this);
        location = (TextView) view.findViewById(R.id.location);
        location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lipei:
                startActivity(SelfhelpClaimsActivity.getStartActivity(getActivity()));
                break;
            case R.id.crane_service:
                getActivity().startActivity(CarServiceActivity.getStartActivity(getContext()));
                break;
            case R.id.guard_against_theft:
                getActivity().startActivity(new Intent(getActivity(), FangDaoClassifyActivity.class));
                break;
            case R.id.location:
                // This sends the same start request as onCreateView to locate again. The toast
                // covers the wait until the receiver updates the label.
                getActivity().sendBroadcast(new Intent("DA_GUAN_JIA.LOCATION_START"));
                ToastUtil.msg("定位中...");
                break;
            case R.id.et:
                startActivity(ETClassifyActivity.getStartActivityIntent(getActivity()));
                break;
        }
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CarListResponseModel) {
            List<CarInfoDto> carInfo = ((CarListResponseModel) response).getCarInfo();
            // A null list does nothing at all. Only an empty list shows the "add a car first"
            // hint.
            if (carInfo != null) {
                int size = carInfo.size();
                if (size == 0) {
                    Toast.makeText(getActivity(), "先添加车辆", Toast.LENGTH_SHORT).show();
                } else if (size == 1) {
                    // With exactly one car, its policy number is passed straight to the coupon
                    // list, skipping the chooser.
                    getActivity().startActivity(CouponTypeListActivity.getStartActivityIntent(getActivity(), carInfo.get(0).getPolicyNo()));

                } else {
                    // With two or more cars, the whole list is passed to the chooser together with
                    // the value 0.
                    getActivity().startActivity(PolicyServiceCarListActivity.getStartActivityIntent(getActivity(), carInfo, 0));
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // This undoes the registerReceiver call in onCreateView on the same activity.
            getActivity().unregisterReceiver(receiver);
        }
    }
}
