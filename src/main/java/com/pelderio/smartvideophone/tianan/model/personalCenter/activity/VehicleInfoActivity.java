/*
 * Lists the logged-in user's cars and lets them add a car, bind one as default or open one.
 * onCreate wires the views, then rquestData fetches the list; pull-to-refresh, a bind save and any
 * child screen returning RESULT_OK fetch it again. onSuccess switches between an empty-state
 * layout and the RecyclerView, and hides the add icon once there are five cars. Every child screen
 * is started with request code 0, which onActivityResult checks before reloading.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.adapter.divider.PolicyListItemDecoration;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.CarListAdapter;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.SaveUserInfoRequestMdel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

/**
 * 功能描述：车辆信息管理
 */
public class VehicleInfoActivity extends CheWWBaseActivity implements View.OnClickListener, OnItemClickListener {
    private String TAG = "VehicleInfoActivity" ;
    private RecyclerView listview;
    private static final String CARLIST = LoginUrl.getInstance().getUrl() + "user/listUserAttribute";
    /**
     * Same modify endpoint that UserInfoActivity posts its saves to; here it is used to make a car
     * the default.
     */
    private static final String DEEPREGISTRATION = LoginUrl.getInstance().getUrl() + "user/modifyCarInfo";
    private CarListAdapter adapter;
    /**
     * Cars from the last list reply; the adapter shows them and onItemClick indexes into them by
     * position, so both depend on the latest reply.
     */
    private List<CarInfoDto> carList;
    private CarListResponseModel carInfo;

    public static Intent getStartActivityIntent(Context context) {
        Intent intent = new Intent(context, VehicleInfoActivity.class);
        return intent;
    }

    // 注册车辆
    private Button regiestCar;
    // 提醒信息
    private RelativeLayout noCar;
    // 右上角加号
    private ImageView addCar;
    // 下拉刷新
    private SwipeRefreshLayout refresh;

    // 外部存储根目录
    private static final String DIR_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    //驾驶证文件夹
    private static final String DIR_ICR = DIR_STORAGE + "/DriverCardSDKCaller/";

    private static final int REQ_CODE_CAPTURE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        // initView must run first, because onSuccess uses noCar, addCar, refresh and listview.
        initView();
        rquestData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        regiestCar = (Button) findViewById(R.id.regiest_car);
        noCar = (RelativeLayout) findViewById(R.id.no_car);
        listview = (RecyclerView) findViewById(R.id.listview);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        regiestCar.setOnClickListener(this);
        addCar = (ImageView) findViewById(R.id.add_car);
        addCar.setOnClickListener(this);
        findViewById(R.id.deep_register).setOnClickListener(this);

        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new PolicyListItemDecoration(this));
        // A pull re-sends the list request, and onSuccess stops the refresh indicator when the
        // reply comes back.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                rquestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regiest_car:
                // Both add paths pass the current carList, which stays null until the first list
                // reply arrives, and differ only in the boolean flag.
                startActivityForResult(NewAddCarActivity.getStartActivityIntent(carList, true), 0);
                break;
            case R.id.add_car:

                //自己录入车辆信息;
                startActivityForResult(NewAddCarActivity.getStartActivityIntent(carList, false), 0);


                break;
            case R.id.deep_register:
                //扫描证件注册车辆
                startActivityForResult(DeepRegisterActivity.getStartActivityIntent(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the user id; the reply comes back as a CarListResponseModel and is handled in
     * onSuccess.
     */
    private void rquestData() {
        //查询车辆列表
        BaseRequest request = new BaseRequest();
        String userId = ClientAppInfo.getInstance().getLoginUserId();
        request.setUserId(userId);
        request(CARLIST, request, CarListResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CarListResponseModel) {
            carInfo = (CarListResponseModel) response;
            carList = carInfo.getCarInfo();
            // Empty case: no list or zero cars shows the empty-state layout and hides both the add
            // icon and the list.
            if (carInfo == null || carList == null || carList.size() == 0) {
                noCar.setVisibility(View.VISIBLE);
                addCar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
            } else {
                refresh.setVisibility(View.VISIBLE);
                // Five or more cars hide the add icon: four cars show it, five hide it.
                if (carList.size() >= 5) {
                    addCar.setVisibility(View.GONE);
                } else {
                    addCar.setVisibility(View.VISIBLE);
                }
                noCar.setVisibility(View.GONE);
                // A new adapter and item listener are built for every list reply.
                adapter = new CarListAdapter(this, carList);
                adapter.setOnItemClickListener(this);
                listview.setAdapter(adapter);
            }
            // Clears the pull-to-refresh indicator for both the empty case and the filled case.
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
        }else if (request instanceof SaveUserInfoRequestMdel) {
            rquestData();
        }
    }

    @Override
    public void onItemClick(int position, String key) {
        // The key string from the adapter chooses the action, and equals is called on it, so it
        // must not be null.
        if (key.equals("BIND")) {
            //绑定车辆
            CarInfoDto carInfoDto = carList.get(position);
            // Only a car whose trimmed defaultCar is 2 is sent; the request copies its policy,
            // insured-party and plate fields and sets defaultCar to 1. A car with any other value,
            // or with null, is left unchanged.
            if(carInfoDto.getDefaultCar()!=null&&carInfoDto.getDefaultCar().trim().equals("2")) {
                //提交修改请求
                SaveUserInfoRequestMdel mdel = new SaveUserInfoRequestMdel();
                mdel.setCarInfoId(carInfoDto.getCarInfoId());
                mdel.setPolicyNo(carInfoDto.getPolicyNo());
                mdel.setEndTime(carInfoDto.getEndTime());
                mdel.setStartTime(carInfoDto.getStartTime());
                mdel.setInsuredPhone(carInfoDto.getInsuredPhone());
                mdel.setCarBrand(carInfoDto.getCarBrand());
                mdel.setInsuranceId(carInfoDto.getInsuranceId());
                mdel.setInsuranceName(carInfoDto.getInsuranceName());
                mdel.setInsuredName(carInfoDto.getInsuredName());
                mdel.setJq_policyNo(carInfoDto.getJq_policyNo());
                mdel.setSy_policyNo(carInfoDto.getSy_policyNo());
                mdel.setPolicyPlateNumber(carInfoDto.getPolicyPlateNumber());
                mdel.setPolicyCarBrand(carInfoDto.getPolicyCarBrand());
                String userId = ClientAppInfo.getInstance().getLoginUserId();
                mdel.setUserId(userId);
                mdel.setDefaultCar("1");
                request(DEEPREGISTRATION, mdel, BaseResponse.class);
            }
        } else if (key.equals("ITEM")) {
            // The details screen also uses request code 0, so a RESULT_OK from it reloads the
            // list.
            startActivityForResult(CarInfoDetailsActivity.getStartActivityIntent(carList.get(position)), 0);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 车辆添加或修改成功后刷新列表
        if (resultCode == RESULT_OK && requestCode == 0) {
            // Request code 0 is shared by every screen started here, so a RESULT_OK from any of
            // them fetches the list again.
            rquestData();
        }
    }
}
