/*
 * Edits or deletes one registered car for the logged-in user. The caller builds the Intent with
 * getStartActivityIntent, which packs a CarInfoDto and a CarListResponseModel as serializable
 * extras, and onCreate reads them back before initView, so fillData and the click handlers can use
 * carInfo. initView wires the clicks, then initSpinner fills the licence-class Spinner with a
 * placeholder and asks for the class list, which onSuccess later swaps in. Date rows open a picker
 * dialog that writes the chosen day into the matching TextView. Save and delete send requests
 * keyed on the car's id, and a successful reply ends the screen with RESULT_OK.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.Adapter_BankInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.message.MessageReceiver;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.DelCarRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.GetOcrConstantRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OcrConstantDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.SaveUserInfoRequestMdel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarListResponseModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.OcrConstantResponseModel;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.UtilTools;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：修改个人信息
 */
public class UserInfoActivity extends CheWWBaseActivity implements View.OnClickListener{

    // 获取OCR常量信息
    public final static String REQUEST_GET_OCR_CONSTANT = SurveyUrl.RegistInfonew + "getOcrConstant.action";
    /**
     * Endpoints are built once, at class load, from the base URL that LoginUrl returns; saves post
     * to the modify path and deletes to the delete path.
     */
    private static final String DEEPREGISTRATION = LoginUrl.getInstance().getUrl() + "user/modifyCarInfo";
    private static final String DELCARINFO = LoginUrl.getInstance().getUrl() + "user/delCarInfo";

    private CarListResponseModel userInfo;
    /**
     * Backing list for the licence-class Spinner; position 0 always holds the 请选择 placeholder,
     * which checkData treats as no class chosen.
     */
    private  List<OcrConstantDto> mzhunjiachexinglist;
    private static final String API_SAVE_CARINFO = "ez08.cheww.updatecarinfo.q";
    private static final String API_DELETE_CARINFO = "ez08.cheww.delcarinfo.q";
    private static final String USERINFO = "userInfo";
    private static final String CAR_INFO = "carInfo";
    private CarInfoDto carInfo;
    private Spinner licenceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // carInfo must be supplied, because fillData and both request handlers use it without a
        // null check; the keys match those written by getStartActivityIntent.
        carInfo = (CarInfoDto) getIntent().getSerializableExtra(CAR_INFO);
        userInfo = (CarListResponseModel) getIntent().getSerializableExtra(USERINFO);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The date rows all pass false as isAfter, so none of these fields accepts a day after
        // today.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.rl_licence_valid_date:
                // 驾驶证有效起始日期
                selectDateDialog("请选择有效起始日期", R.id.tv_licence_valid_date, false);
                break;
            case R.id.rl_licence_receive_date:
                // 驾驶证初次领证日期
                selectDateDialog("请选择初次领证日期", R.id.tv_licence_receive_date, false);
                break;
            // The whole row forwards the tap to the Spinner, so its drop-down opens as if the
            // Spinner itself had been tapped.
            case R.id.rl_licence_type:
                //准驾车型
                licenceType.performClick();
                break;
            case R.id.rl_vehicle_register_date:
                // 车辆注册日期
                selectDateDialog("请选择注册日期", R.id.tv_vehicle_register_date, false);
                break;
            case R.id.rl_vehicle_receive_date:
                // 车辆发证日期
                selectDateDialog("请选择发证日期", R.id.tv_vehicle_receive_date, false);
                break;
            // Save runs only when checkData passes; the request carries the car id, the logged-in
            // user id and the car's current default flag, and onSuccess finishes the screen once
            // it is answered.
            case R.id.titlebar_action:
                //提交修改
                if (checkData()) {
                    //提交修改请求
                    SaveUserInfoRequestMdel mdel = new SaveUserInfoRequestMdel();
                    mdel.setCarInfoId(carInfo.getCarInfoId());
                    String userId = ClientAppInfo.getInstance().getLoginUserId();
                    mdel.setUserId(userId);
                    mdel.setDefaultCar(carInfo.getDefaultCar());

                    request(DEEPREGISTRATION, mdel, BaseResponse.class);
                }
                break;
            // One tap sends the delete request at once, built from the car id and the logged-in
            // user id; onSuccess recognizes its reply by the DelCarRequestModel type.
            case R.id.btn_submit:
                //删除车辆
                DelCarRequestModel model = new DelCarRequestModel();
                model.setCarInfoId(carInfo.getCarInfoId());
                String loginUserId = ClientAppInfo.getInstance().getLoginUserId();
                model.setUserId(loginUserId);
                request(DELCARINFO, model, BaseResponse.class);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: empty
     * ID number, name, licence number, the placeholder class, validity period and file number,
     * then the format of the ID number and of the licence number. For example, a form with an
     * empty name and a malformed ID number reports only the empty name.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(getTextView(R.id.tv_id_card_no))) {
            ToastUtil.msg("身份证号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(getTextView(R.id.tv_id_card_name))) {
            ToastUtil.msg("身份证姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(getTextView(R.id.tv_licence_no))) {
            ToastUtil.msg("驾驶证号不能为空");
            return false;
        }
        if (licenceType.getSelectedItemPosition() == 0) {
            ToastUtil.msg("准驾车型不能为空");
            return false;
        }
        if (TextUtils.isEmpty(getTextView(R.id.tv_licence_valid_life))) {
            ToastUtil.msg("有效年限不能为空");
            return false;
        }
        if (TextUtils.isEmpty(getTextView(R.id.tv_licence_file_no))) {
            ToastUtil.msg("档案编号不能为空");
            return false;
        }

        if (!UtilTools.validatePersonalId(getTextView(R.id.tv_id_card_no))) {
            ToastUtil.msg("请检查您的身份证号是否正确");
            return false;
        }
        // The licence number is checked with the same personal-ID rule as the ID card number.
        if (!UtilTools.validatePersonalId(getTextView(R.id.tv_licence_no))) {
            ToastUtil.msg("请检查您的驾驶证号是否正确");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        if (request instanceof DelCarRequestModel) {
            Toast.show("删除成功");
            setResult(RESULT_OK);
            finish();
        }else if (request instanceof SaveUserInfoRequestMdel) {
            Toast.show("修改成功");
            setResult(RESULT_OK);
            finish();
        }else if (response instanceof OcrConstantResponseModel) {
            List<OcrConstantDto> constantList = ((OcrConstantResponseModel) response).getConstantList();
            // A null list leaves the Spinner holding only its placeholder, so checkData keeps
            // refusing to save until a list arrives.
            if(constantList==null){
                    MessageReceiver.msg("准驾车型数据异常");
                    return;
            }
            // The list is rebuilt in place: cleared, the placeholder put back at position 0, then
            // the server entries appended, so server item n shows at Spinner position n+1; three
            // classes from the server give four rows.
            mzhunjiachexinglist.clear();
            OcrConstantDto dto = new OcrConstantDto();
            dto.setPname("请选择");
            mzhunjiachexinglist.add(0, dto);
            mzhunjiachexinglist.addAll(constantList);
            licenceType.setAdapter(new Adapter_BankInfo(UserInfoActivity.this, mzhunjiachexinglist));
            for (int i = 0; i < mzhunjiachexinglist.size(); i++) {

                OcrConstantDto dto1 = mzhunjiachexinglist.get(i);

            }
        }

    }

    private void initView() {
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        findViewById(R.id.titlebar_action).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        licenceType = (Spinner) findViewById(R.id.sp_drive_licence_type);
        findViewById(R.id.rl_licence_receive_date).setOnClickListener(this);
        findViewById(R.id.rl_licence_valid_date).setOnClickListener(this);
        findViewById(R.id.rl_vehicle_receive_date).setOnClickListener(this);
        findViewById(R.id.rl_vehicle_register_date).setOnClickListener(this);
        findViewById(R.id.rl_licence_type).setOnClickListener(this);
        // licenceType must already be assigned here, because initSpinner sets its adapter straight
        // away.
        initSpinner();
        fillData();

    }

    /**
     * Copies the car's brand and policy number from the passed CarInfoDto into their TextViews.
     */
    private void fillData() {
        setTextView(R.id.tv_car_brand, carInfo.getCarBrand());
        setTextView(R.id.tv_policy_no, carInfo.getPolicyNo());
    }

    /**
     * Uses the same two extra keys that onCreate reads, and builds the Intent from the application
     * context rather than from a calling Activity.
     */
    public static final Intent getStartActivityIntent(CarInfoDto carInfo, CarListResponseModel userInfo) {
        Intent intent = new Intent(MyApplication.getContext(), UserInfoActivity.class);
        intent.putExtra(USERINFO, userInfo);
        intent.putExtra(CAR_INFO, carInfo);
        return intent;
    }

    /**
     * 初始化准驾车型下拉列表
     */
    private void initSpinner() {
        // The placeholder is installed right away, so the Spinner has a row while the list loads;
        // the request asks for constant type 2 with no loading indicator, and onSuccess rebuilds
        // this same list from the reply.
        mzhunjiachexinglist = new ArrayList<OcrConstantDto>();
        OcrConstantDto dto = new OcrConstantDto();
        dto.setPname("请选择");
        mzhunjiachexinglist.add(0, dto);
        Adapter_BankInfo adapter_bankInfo = new Adapter_BankInfo(UserInfoActivity.this, mzhunjiachexinglist);
        licenceType.setAdapter(adapter_bankInfo);

        GetOcrConstantRequest request = new GetOcrConstantRequest();
        request.setConstantType("2");
        request(REQUEST_GET_OCR_CONSTANT, request, OcrConstantResponseModel.class, LoadingStyle.NOTHING);
    }

    private void setTextView(int id, String value) {
        TextView view = (TextView) findViewById(id);
        view.setText(value);
    }

    /**
     * The text is trimmed, so input made only of whitespace counts as empty in checkData.
     */
    private String getTextView(int id) {
        TextView view = (TextView) findViewById(id);
        return view.getText().toString().trim();
    }

    /**
     * 选择日期对话框
     *
     * @param title
     * @param viewId
     * @param isAfter
     */
    private void selectDateDialog(String title, final int viewId, final boolean isAfter) {
        View root = View.inflate(UserInfoActivity.this, R.layout.date_picker, null);
        final DatePicker datePicker = (DatePicker) root.findViewById(R.id.date_picker);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the day already shown in the target TextView if it parses as
        // yyyy-MM-dd; an empty field or a parse failure leaves it on today.
        if (!TextUtils.isEmpty(((TextView) findViewById(viewId)).getText().toString())) {
            try {
                calendar.setTime(format.parse(((TextView) findViewById(viewId)).getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The listener applies the isAfter rule on every change: with isAfter false, a day after
        // now snaps back to today, and with isAfter true, any day on or before now snaps back to
        // today.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar now = Calendar.getInstance();
                Calendar selected = Calendar.getInstance();
                // The selected day is set to midnight, so today never compares as after now: it is
                // kept when isAfter is false, and reset to today, with no visible change, when
                // isAfter is true.
                selected.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                if (selected.after(now)) {
                    // Passing this back into init keeps the same listener attached after the
                    // reset.
                    if (!isAfter) {
                        // 如果选择日期在当前日期之後，而且之後日期不可用，则重置为当前日期
                        view.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), this);
                    }
                } else {
                    if (isAfter) {
                        // 如果选择日期在当前日期之前，但之前日期不可用，则重置为当前日期
                        view.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), this);
                    }
                }

            }
        });
        // Cancel discards the choice; only the positive button writes to the target field.
        new AlertDialog.Builder(this).setTitle(title).setView(root).setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar now = Calendar.getInstance();
                // Picker months are zero-based like Calendar.MONTH, so they pass straight through:
                // month index 2 and day 5 are written as the year followed by -03-05.
                now.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                TextView view = (TextView) findViewById(viewId);
                        view.setText(format.format(now.getTime()));
            }
        }).show();

    }
}
