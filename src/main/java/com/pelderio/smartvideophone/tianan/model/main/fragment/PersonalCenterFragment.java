/*
 * Shows the personal-center screen: the stored avatar and user name, plus rows that open settings,
 * personal, vehicle and policy screens, a privacy page and a logout dialog. Two rows first fetch
 * the user's car list, tagging the request "1" or "2". onSuccess reads that tag back from the
 * returned request to decide where to go next. For tag "2" a device-info request follows, and its
 * device status picks the screen to open. A broadcast receiver, registered when the view is
 * created and unregistered on destroy, swaps in a new avatar URL whenever another screen announces
 * an upload.
 */
package com.pelderio.smartvideophone.tianan.model.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.CouponTypeListActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.activity.PolicyServiceCarListActivity;
import com.pelderio.smartvideophone.tianan.model.fangdao.activity.RichScanActivity;
import com.pelderio.smartvideophone.tianan.model.fangdao.request.QueryDeviceInfoRequest;
import com.pelderio.smartvideophone.tianan.model.fangdao.response.DeviceInfoResponse;
import com.pelderio.smartvideophone.tianan.model.login.activity.LoginActivity;
import com.pelderio.smartvideophone.tianan.model.login.activity.PrivacyActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.PersonalInfoActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.PolicyInfoActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.SurveySettingActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.TianYanCheGuanActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.VehicleInfoActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.CarInfoRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.dalvitec.data.base.ui.fragment.BaseFragment;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.util.List;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each endpoint is built once, when the class loads, from the base URL that LoginUrl returns
     * at that moment.
     */
    private static final String CARLIST = LoginUrl.getInstance().getUrl() + "user/listUserAttribute";
    private static final String QUERY_DEVICE_INFO = LoginUrl.getInstance().getUrl() + "service/queryDeviceInfo";
    /**
     * Same path as QUERY_DEVICE_INFO; getGPSinfo sends its request here.
     */
    private static final String QUERY_GPS_INFO = LoginUrl.getInstance().getUrl() + "service/queryDeviceInfo";

    /**
     * Kept as a field so the broadcast receiver can redraw the avatar after an upload.
     */
    private ImageView icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal_center, container, false);

        initView(view);

        IntentFilter intentFilter = new IntentFilter();
        // The action is the package name plus a fixed suffix; onReceive compares against the same
        // string, so the two must change together.
        intentFilter.addAction(getActivity().getPackageName() + "ACTION_UPLOAD_ITEM_IMAGE_URL");
        // Registered on the host activity rather than the fragment, so it has to be unregistered
        // through getActivity(), as onDestroyView and onDestroy do.
        getActivity().registerReceiver(receiver, intentFilter);

        return view;
    }

    private void initView(View view) {
        icon = (ImageView) view.findViewById(R.id.icon);
        icon.setOnClickListener(this);
        view.findViewById(R.id.person).setOnClickListener(this);
        view.findViewById(R.id.message).setOnClickListener(this);
        view.findViewById(R.id.person_info_rela).setOnClickListener(this);
        view.findViewById(R.id.vehicle_info_rela).setOnClickListener(this);
        view.findViewById(R.id.policy_info_rela).setOnClickListener(this);
        view.findViewById(R.id.policy_service_rela).setOnClickListener(this);
        view.findViewById(R.id.survey_rela).setOnClickListener(this);
        view.findViewById(R.id.logOut).setOnClickListener(this);
        view.findViewById(R.id.cheguan_rela).setOnClickListener(this);
        view.findViewById(R.id.survey_privacy).setOnClickListener(this);

        TextView userName = (TextView) view.findViewById(R.id.username);

        // Avatar and name are read once, when the view is built; later avatar changes arrive
        // through the receiver, and the name is not refreshed.
        ImageLoaderHelper.displayIcon(ClientAppInfo.getInstance().getImageUrl(), icon);

        userName.setText(ClientAppInfo.getInstance().getUserName());
    }

    @Override
    public void onClick(View view) {
        // Drops a click that follows the previous one too quickly, so a double tap cannot open a
        // screen or send a request twice.
        if (ButtonUtil.isFastDoubleClick()) {//防重复点击
            return;
        }
        switch (view.getId()) {
            case R.id.survey_rela:
                //查勘设置界面
                startActivity(new Intent(getActivity(), SurveySettingActivity.class));
                break;
            case R.id.person_info_rela:
                //个人信息页
                startActivity(PersonalInfoActivity.getStartActivityIntent(getActivity()));

                break;
            case R.id.vehicle_info_rela:
                startActivity(VehicleInfoActivity.getStartActivityIntent(getActivity()));
                break;
            case R.id.policy_service_rela:
                // Both rows fetch the same car list; the tag tells onSuccess which flow to
                // continue, "1" for policy service and "2" for the device query.
                rquestData("1");
                break;
            case R.id.cheguan_rela:
                rquestData("2");
                break;
            case R.id.logOut:
                showLogoutDialog();
                break;
            case R.id.policy_info_rela:
                startActivity(PolicyInfoActivity.getStartActivityIntent(getActivity()));
                break;
            case R.id.survey_privacy://隐私政策
                PrivacyActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * The tag rides on the request object itself, which the base class hands back to onSuccess, so
     * no field has to remember which row was tapped.
     */
    private void rquestData(String tag){
        CarInfoRequest request = new CarInfoRequest();
        request.setTag(tag);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(CARLIST, request, CarListResponseModel.class);
    }

    /**
     * Combines one car's plate and policy number with the logged-in user's id and phone; onSuccess
     * later reads the plate and policy back from this same request to open the next screen.
     */
    private void getGPSinfo(String licenseNo,String policyNo) {
        QueryDeviceInfoRequest request = new QueryDeviceInfoRequest();
        request.setLicenseNo(licenseNo);
        request.setPhoneNo(ClientAppInfo.getInstance().getMobile());
        request.setPolicyNo(policyNo);
        request.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        request(QUERY_GPS_INFO, request, DeviceInfoResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (response instanceof CarListResponseModel) {
            List<CarInfoDto> list = ((CarListResponseModel) response).getCarInfo();
            if(list != null){
                int number = list.size();
                CarInfoRequest carInfoRequest = (CarInfoRequest) request;
                // Tag "1" with no cars shows a toast asking the user to add one. Exactly one car
                // opens its coupon-type list with that car's policy number. Two or more open a car
                // picker with the whole list and 0.
                if(carInfoRequest.getTag().equals("1")){
                    if (number == 0) {
                        Toast.makeText(getActivity(), "请在“车辆信息”完成“添加车辆”", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (number == 1) {
                        startActivity(CouponTypeListActivity.getStartActivityIntent(getActivity(),list.get(0).getPolicyNo()));
                    }else{
                        startActivity(PolicyServiceCarListActivity.getStartActivityIntent(getActivity(), list, 0));
                    }
                }else if(carInfoRequest.getTag().equals("2")){
                    if (list.size() == 0) {
                        Toast.makeText(getActivity(), "请在“车辆信息”完成“添加车辆”", Toast.LENGTH_SHORT).show();
                    } else {
                        for(int i = 0;i < list.size();i++){
                            if(list.get(i).getDefaultCar().equals("1")){
                                getGPSinfo(list.get(i).getPlateNumber(),list.get(i).getPolicyNo());
                                return;
                            }
                        }
                        Toast.makeText(getActivity(), "请在“车辆信息”设置“默认车辆”", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (response instanceof DeviceInfoResponse) {

            DeviceInfoResponse deviceInfoResponse = (DeviceInfoResponse) response;
            QueryDeviceInfoRequest queryDeviceInfoRequest = (QueryDeviceInfoRequest) request;

            // Status "3" and status "1" each open a different screen, passing the response plus
            // the policy and plate from the original request. "2" only shows a toast, and null or
            // any other value does nothing.
            String deviceStatus = deviceInfoResponse.getDeviceStatus();
            if (deviceStatus != null) {
                if (deviceStatus.equals("2")) {
                    ToastUtil.msg("绑卡中...");
                } else if (deviceStatus.equals("3")) {
                    getActivity().startActivity(TianYanCheGuanActivity.getStartActivityIntent(getActivity(), deviceInfoResponse, queryDeviceInfoRequest.getPolicyNo(), queryDeviceInfoRequest.getLicenseNo()));
                } else if (deviceStatus.equals("1")) {
                    getActivity().startActivity(RichScanActivity.getStartActivityIntent(getActivity(), deviceInfoResponse, queryDeviceInfoRequest.getPolicyNo(), queryDeviceInfoRequest.getLicenseNo()));
                }
            }
        }
    }

    private void showLogoutDialog() {
        // The dialog is shown first and its window content is then replaced with the custom
        // layout; the confirm and cancel buttons each dismiss it themselves.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        View logoutView = LayoutInflater.from(getActivity()).inflate(R.layout.logout_dialog, null);
        logoutView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout();
            }
        });
        logoutView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setContentView(logoutView);
    }

    /**
     * Clears every stored login value, opens the login screen and finishes the host activity, so
     * going back does not return here.
     */
    private void logout() {
        ClientAppInfo.getInstance().clearAll();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Updates both the shown avatar and the stored URL, so the next initView also shows the new
     * image.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getActivity().getPackageName() + "ACTION_UPLOAD_ITEM_IMAGE_URL")) {
                String imageUrl = intent.getStringExtra("url");
                ImageLoaderHelper.displayIcon(imageUrl, icon);
                ClientAppInfo.getInstance().setImageUrl(imageUrl);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The null check plus clearing the field means whichever of onDestroyView or onDestroy
        // runs first does the unregistering, and the other skips it.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
