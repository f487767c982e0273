/*
 * Fills a driving-licence form by launching an external card-scan activity, copying the recognised
 * fields into editable views, validating them and uploading the scanned image. The flags
 * hasTakePic and hasUpload, together with mTakePicPath, are shared state: the scan result sets the
 * path and hasTakePic, and the upload callback sets hasUpload. These flags decide whether the OK
 * button uploads or opens the sub-page, and what the image tap and Back return to the caller.
 * mzhunjiachexinglist backs the type spinner, keeps a placeholder at index 0, and is refilled when
 * the network constant list arrives.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.Adapter_BankInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OCRUploadRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OcrConstantDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.GetOcrConstantRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OrcMobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.OcrConstantResponseModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.ImgWaterMarkUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.UtilTools;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.pelrofen.dlcardscansdk.ISCardScanActivity;
import com.pelrofen.dlcardscansdk.ResultData;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DriveLicenceGatherActivity extends CheWWBaseActivity implements View.OnClickListener {
    private Spinner driveLicenceType;
    private FilterEditText driveLicenceNo;
    private FilterEditText driveLicenceName;
    private TextView driveLicenceRecDate;
    private TextView driveLicenceValidDate;
    private FilterEditText driveLicenceValidLife;
    private ImageView ivDriveLicence;
    /**
     * Request code for the card-scan activity, matched in onActivityResult.
     */
    private static final int REQ_CODE_CAPTURE = 100;
    /**
     * Request code for the sub-page activity, whose OK result is merged with this form's values
     * and passed back.
     */
    private static final int REQUEST_CODE_DRIVE_SUB_PAGE = 101;
    /**
     * Stays null until a scan returns RESULT_OK with a non-null ResultData; ImageUpload is only
     * reached after hasTakePic was set alongside it.
     */
    private String mTakePicPath = null;
    /**
     * hasTakePic becomes true after a usable scan. hasUpload becomes true only after an upload
     * finishes with no failed task, and it switches btn_ok to opening the sub-page.
     */
    private boolean hasUpload, hasTakePic;
    //准驾车型
    private List<OcrConstantDto> mzhunjiachexinglist;
    /**
     * Servlet name appended to SurveyUrl.RegistInfonew to form the upload URL.
     */
    private static final String UPDATEUSERIMAGE = "uploadOcrImageServlet51.action";
    public static final String REQUEST_GET_OCR_CONSTANT = SurveyUrl.RegistInfonew + "getOcrConstant.action";
    private static final String DIR_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Folder where the scanner writes its images; it is created before each scan and deleted in
     * onDestroy.
     */
    private static final String DIR_MAIN = DIR_STORAGE + File.separator + "DLCard" + File.separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because scanDriveLicence's result and initData both write into
        // the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_licence_gather);
        initView();
        scanDriveLicence();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scanner folder, including the image mTakePicPath points to, so the path is
        // not usable after this activity is gone.
        CreateFile.deleteDir(DIR_MAIN);
    }

    private void scanDriveLicence() {
        // The folder must exist before the scanner is told to write images into it.
        CreateFile.createDir(DIR_MAIN);
        Intent intent = new Intent(DriveLicenceGatherActivity.this, ISCardScanActivity.class);
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_MAIN);
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", Color.RED);
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", Color.GREEN);
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
        intent.putExtra("EXTRA_KEY_TIPS", "请将驾驶证放在框内识别");
        // The result arrives in onActivityResult under REQ_CODE_CAPTURE; a cancelled scan closes
        // this page.
        startActivityForResult(intent, REQ_CODE_CAPTURE);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        findViewById(R.id.tit_back).setOnClickListener(this);
        findViewById(R.id.iv_right3).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.rl_drive_licence_receive_date).setOnClickListener(this);
        findViewById(R.id.rl_drive_licence_valid_date).setOnClickListener(this);
        ivDriveLicence = (ImageView) findViewById(R.id.img_trim);
        ivDriveLicence.setOnClickListener(this);
        driveLicenceType = (Spinner) findViewById(R.id.tv_drive_licence_type);
        driveLicenceNo = (FilterEditText) findViewById(R.id.tv_drive_licence_no);
        driveLicenceName = (FilterEditText) findViewById(R.id.tv_drive_licence_name);
        driveLicenceValidLife = (FilterEditText) findViewById(R.id.tv_drive_licence_valid_life);
        driveLicenceRecDate = (TextView) findViewById(R.id.tv_drive_licence_receive_date);
        driveLicenceValidDate = (TextView) findViewById(R.id.tv_drive_licence_valid_date);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Index 0 is a "please choose" placeholder so the spinner is never empty; checkData treats
        // position 0 as no type selected.
        mzhunjiachexinglist = new ArrayList<OcrConstantDto>();
        OcrConstantDto tempModel = new OcrConstantDto();
        tempModel.setPname("请选择");
        mzhunjiachexinglist.add(0, tempModel);
        Adapter_BankInfo mAdapterbankinfo = new Adapter_BankInfo(this, mzhunjiachexinglist);
        driveLicenceType.setAdapter(mAdapterbankinfo);
        GetOcrConstantRequest mData = new GetOcrConstantRequest();
        // The constant type is sent as "2"; the reply is handled in onSuccess, which replaces this
        // placeholder-only list.
        mData.setConstantType("2");
        request(REQUEST_GET_OCR_CONSTANT, mData, OcrConstantResponseModel.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        // The response may arrive before or after the scan result, so showResult's type matching
        // only finds server entries once this has run.
        super.onSuccess(request, response);
        if (response instanceof OcrConstantResponseModel) {
            List<OcrConstantDto> templist = ((OcrConstantResponseModel) response).getConstantList();
            // The list is cleared and the placeholder re-added so index 0 remains the unselected
            // entry after each response.
            mzhunjiachexinglist.clear();
            OcrConstantDto tempModel = new OcrConstantDto();
            tempModel.setPname("请选择");
            mzhunjiachexinglist.add(0, tempModel);
            mzhunjiachexinglist.addAll(templist);
            Adapter_BankInfo mAdapterbankinfo = new Adapter_BankInfo(DriveLicenceGatherActivity.this, mzhunjiachexinglist);
            // A new adapter is set rather than notifying the old one, which puts the spinner back
            // at its first position.
            driveLicenceType.setAdapter(mAdapterbankinfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_CAPTURE:
                // A scan counts only with a non-null ResultData; a null result returns early,
                // leaving hasTakePic false so btn_ok still refuses to upload.
                if (resultCode == Activity.RESULT_OK) {
                    ResultData result = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                    if (result == null) {
                        return;
                    }
                    // The image path is stored before showResult so the preview and a later upload
                    // use the same file.
                    mTakePicPath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                    hasTakePic = true;
                    ImgWaterMarkUtil.showRecognizeResult(null, mTakePicPath, ivDriveLicence);
                    showResult(result);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ToastUtil.msg("扫描失败");
                    finish();
                } else {
                    // Any other result code shows the scanner's error code, defaulting to 0 when
                    // the extra is missing.
                    if (data != null) {
                        int code = data.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0);
                        Toast.makeText(this, "Error >>> " + code, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_CODE_DRIVE_SUB_PAGE:
                // Forwards the sub-page's fileNo and status (2 if absent) together with the
                // current form values, using the same keys as the image tap and Back.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("fileNo", data.getStringExtra("fileNo"));
                    bundle.putInt("status", data.getIntExtra("status", 2));
                    bundle.putString("licenseNumber", driveLicenceNo.getText().toString().trim());
                    // The spinner position indexes mzhunjiachexinglist directly, so position 0
                    // sends the placeholder's name.
                    bundle.putString("drivingType", mzhunjiachexinglist.get(driveLicenceType.getSelectedItemPosition()).getPname());
                    bundle.putString("issueDate", driveLicenceRecDate.getText().toString().trim());
                    bundle.putString("validStartDate", driveLicenceValidDate.getText().toString().trim());
                    bundle.putString("usefulLife", driveLicenceValidLife.getText().toString().trim());
                    bundle.putString("name", driveLicenceName.getText().toString().trim());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 初始化显示，识别结果
     */
    private void showResult(ResultData resultData) {
        // Each field is overwritten only when the scanner returned non-empty text, so anything the
        // scan missed keeps its current content.
        if (!TextUtils.isEmpty(resultData.getId())) {
            driveLicenceNo.setText(resultData.getId());
        }
        if (!TextUtils.isEmpty(resultData.getName())) {
            driveLicenceName.setText(resultData.getName());
        }
        if (!TextUtils.isEmpty(resultData.getIssuedate())) {
            driveLicenceRecDate.setText(resultData.getIssuedate());
        }
        if (!TextUtils.isEmpty(resultData.getDrivetype())) {
            String drivetype = resultData.getDrivetype();
            // The recognised type must equal an entry's pname exactly; with no match the spinner
            // selection is left as it was.
            for (int i = 0; i < mzhunjiachexinglist.size(); i++) {
                if (drivetype.equals(mzhunjiachexinglist.get(i).getPname())) {
                    driveLicenceType.setSelection(i);
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(resultData.getValidfrom())) {
            driveLicenceValidDate.setText(resultData.getValidfrom());
        }

        // When both dates are present, the validity life is the difference in years. For example,
        // a start year Y and end year Y+6 give "6".
        if (!TextUtils.isEmpty(resultData.getValidfrom()) && !TextUtils.isEmpty(resultData.getValidfor())) {
            int endYear = DateUtil.strToYear(resultData.getValidfor());
            int startYear = DateUtil.strToYear(resultData.getValidfrom());
            driveLicenceValidLife.setText(String.valueOf(endYear - startYear));
        }
        else if (!TextUtils.isEmpty(resultData.getValidity())) {
            String validity = resultData.getValidity().replace(getString(R.string.year), "");
            driveLicenceValidLife.setText(validity);
        }
    }


    /**
     * 获取启动本页面的Intent
     *
     * @return
     */
    public static Intent getStartActivityIntent() {
        // Uses the application context and adds no extras; all data comes from the scan this
        // activity starts itself.
        return new Intent(MyApplication.getContext(), DriveLicenceGatherActivity.class);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok:
                // After a successful upload, OK opens the sub-page for the second photo instead of
                // uploading again.
                if (hasUpload) {
                    Intent subPage = DriveLicenceSubPageGatherActivity.getStartActivityIntent();
                    startActivityForResult(subPage, REQUEST_CODE_DRIVE_SUB_PAGE);
                } else if (hasTakePic) {
                    // checkData stops on the first invalid field. checkDatanew then only decides
                    // between uploading directly and asking for confirmation first.
                    if (checkData()) {
                        if (checkDatanew()) {
                            OrcMobileUploadImgDto tempDto = new OrcMobileUploadImgDto();
                            String shotPlace = LocationUtils.getInstance().getLocation();
                            // When the location lookup returns its failure text, shotPlace is left
                            // unset on the DTO.
                            if (!shotPlace.equals("获取位置信息失败")) {
                                tempDto.setShotPlace(shotPlace);
                            }
                            ImageUpload(tempDto);
                        } else {
                            TwoSubmitdialog();
                        }
                    }
                } else {
                    ToastUtil.msg("请正确扫描身份证");
                }
                break;
            case R.id.img_trim:
                // Tapping the image ends the page. With an upload done it returns status 2 and all
                // fields; otherwise it returns only status 3. onBackPressed returns the same two
                // results.
                if (hasUpload) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 2);
                    bundle.putString("licenseNumber", driveLicenceNo.getText().toString().trim());
                    bundle.putString("drivingType", mzhunjiachexinglist.get(driveLicenceType.getSelectedItemPosition()).getPname());
                    bundle.putString("issueDate", driveLicenceRecDate.getText().toString().trim());
                    bundle.putString("validStartDate", driveLicenceValidDate.getText().toString().trim());
                    bundle.putString("usefulLife", driveLicenceValidLife.getText().toString().trim());
                    bundle.putString("name", driveLicenceName.getText().toString().trim());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 3);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_right3:
                // Opens the type spinner's dropdown from the separate icon.
                driveLicenceType.performClick();
                break;
            case R.id.rl_drive_licence_receive_date:
                // Passing false makes the picker snap any date after today back to today.
                selectDateDialog("请选择初次领证日期", R.id.tv_drive_licence_receive_date, false);
                break;
            case R.id.rl_drive_licence_valid_date:
                selectDateDialog("请选择有效起始日期", R.id.tv_drive_licence_valid_date, false);
                break;

            case R.id.tit_back://返回键，点击退出当前页面
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Shown when the first-issue date is later than the valid-from date. Confirming runs the same
     * location lookup and upload as the direct path, and cancelling only closes the dialog.
     */
    protected void TwoSubmitdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("【初次领证日期】晚于【有效起始日期】，是否继续提交？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OrcMobileUploadImgDto tempDto = new OrcMobileUploadImgDto();
                String shotPlace = LocationUtils.getInstance().getLocation();
                if (!shotPlace.equals("获取位置信息失败")) {
                    tempDto.setShotPlace(shotPlace);
                }
                ImageUpload(tempDto);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 检查输入的内容
     *
     * @return
     */
    private boolean checkData() {
        // Checks run in a fixed order, and each failure shows one toast and returns false without
        // checking further fields.
        if (TextUtils.isEmpty(driveLicenceNo.getText().toString().trim())) {
            ToastUtil.msg("驾驶证号不能为空");
            return false;
        } else if (TextUtils.isEmpty(driveLicenceName.getText().toString().trim())) {
            ToastUtil.msg("姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(driveLicenceRecDate.getText().toString().trim())) {
            ToastUtil.msg("初次领证日期不能为空");
            return false;
        } else if (TextUtils.isEmpty(driveLicenceValidDate.getText().toString().trim())) {
            ToastUtil.msg("有效起始日期不能为空");
            return false;
        } else if (TextUtils.isEmpty(driveLicenceValidLife.getText().toString().trim())) {
            ToastUtil.msg("有效期限不能为空");
            return false;
        } else if (driveLicenceType.getSelectedItemPosition() == 0) {
            ToastUtil.msg("准驾车型不能为空");
            return false;
        } else if (!UtilTools.validatePersonalId(driveLicenceNo.getText().toString().trim())) {
            ToastUtil.msg("请检查您的驾驶证号是否正确");
            return false;
        }
        else {
            // The life must lie between 1 and 20 inclusive; for example, 20 passes and 21 or 0 is
            // rejected with a toast.
            if (!TextUtils.isEmpty(driveLicenceValidLife.getText().toString())) {
                int i = Integer.valueOf(driveLicenceValidLife.getText().toString()).intValue();
                if (i > 20 || i < 1) {
                    ToastUtil.msg("有效期限在 1~20 之间 请核对");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 检查初次领证日期是否不晚于有效起始日期
     *
     * @return
     */
    private boolean checkDatanew() {
        // a is the first-issue date and b is the valid-from date. Both are expected in yyyy-MM-dd,
        // the format the date dialog writes.
        String a = driveLicenceRecDate.getText().toString().trim();
        String b = driveLicenceValidDate.getText().toString().trim();

        //日期字符串转为秒数后比较
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        long timeLong1;
        long timeLong2;
        try {
            timeLong1 = fmt.parse(a).getTime() / 1000;
            timeLong2 = fmt.parse(b).getTime() / 1000;
            // Only a strictly later issue date returns false; equal dates pass.
            if (timeLong1 > timeLong2) {
                return false;
            } else {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either text cannot be parsed, the check passes, so the confirmation dialog is
        // skipped.
        return true;
    }

    /**
     * 选择日期弹出框
     */
    private void selectDateDialog(String titleName, int showtime, boolean issetdate) {

        // showtime is the id of the TextView to fill, and issetdate selects which side of today is
        // allowed.
        View view = View.inflate(DriveLicenceGatherActivity.this, R.layout.date_picker, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // 下面两个一个显示date，一个是显示yearmonth
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatym = new SimpleDateFormat("yyyy-MM");

        Calendar calendar = Calendar.getInstance();
        TextView tv = (TextView) findViewById(showtime);
        final String content = tv.getText().toString();
        // The picker starts at the field's current date if it parses as yyyy-MM-dd. An empty field
        // or a parse failure leaves it at today.
        if (!TextUtils.isEmpty(content)) {
            try {
                calendar.setTime(format.parse(((TextView) findViewById(showtime)).getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.init(y, m, d, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // calendar1 is now and calendar2 is the picked day at midnight, so picking today
                // counts as not after today.
                Calendar calendar1 = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                // 选中日期不在今天之后且要求在之后，或在今天之后且不要求在之后时，重置为今天
                if (!calendar2.after(calendar1)) {
                    if (issetdate) {
                        // Re-initialising with this same listener keeps later changes checked
                        // against today.
                        view.init(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE), this);
                    }
                } else if (!issetdate) {
                    view.init(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE), this);
                }
            }
        });
        // 确认 writes the picked date into the field as yyyy-MM-dd, the format checkDatanew parses.
        new AlertDialog.Builder(this).setTitle(titleName).setView(view).setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar select = Calendar.getInstance();
                        // Time is set to midnight so the formatted text depends only on the picked
                        // day.
                        select.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                        tv.setText(format.format(select.getTime()));
                    }
                }).show();
    }

    /**
     * 图片上传方法
     */
    private void ImageUpload(OrcMobileUploadImgDto resultMobile) {
        // Builds one request model for the scanned image. userId and mobile are both set from the
        // client's stored mobile number.
        File imgFile = new File(mTakePicPath);
        List<OCRUploadRequestModel> dataList = new ArrayList<>();
        OCRUploadRequestModel mRequestModel = new OCRUploadRequestModel();
        mRequestModel.setUserId(ClientAppInfo.getInstance().getMobile());
        mRequestModel.setMobile(ClientAppInfo.getInstance().getMobile());
        mRequestModel.setImgName(imgFile.getName());
        mRequestModel.setImgPath(mTakePicPath);
        // The image type is sent as "23", and fileFlag as "0", to the upload servlet.
        mRequestModel.setImgType("23");
        Calendar calendara = Calendar.getInstance();
        Date datetime = calendara.getTime();
        // Single-letter H, m and s give unpadded time parts; for example, 9 hours 5 minutes 3
        // seconds formats as "9:5:3".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        String time = df.format(datetime);
        // Copies the location set by the caller, which is absent when the lookup failed.
        mRequestModel.setShotPlace(resultMobile.getShotPlace());
        mRequestModel.setShotTime(time);
        mRequestModel.setFileFlag("0");
        // The OSS key is the fixed prefix followed by the client's mobile number.
        mRequestModel.setOSSKey("MP,DeepRegist," + ClientAppInfo.getInstance().getMobile());
        dataList.add(mRequestModel);

        new FileUploadDialog(this, SurveyUrl.RegistInfonew + UPDATEUSERIMAGE, null, (List) dataList, null) {
            // Starts true and is cleared by any failed task, so a completion after a failure does
            // not mark the licence as uploaded.
            private boolean isAllOver = true;

            @Override
            public void onTaskOver(String imgPath) {
                super.onTaskOver(imgPath);
                if (isAllOver) {
                    // Setting hasUpload and relabelling the button to "sub-page photo" makes the
                    // next OK press open the sub-page.
                    hasUpload = true;
                    ((Button) DriveLicenceGatherActivity.this.findViewById(R.id.btn_ok)).setText("副页拍照");
                }
            }

            @Override
            public void onTaskFail(String imgPath, String message) {
                super.onTaskFail(imgPath, message);
                isAllOver = false;
            }
        }.show();
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // Returns status 2 with the form values after an upload, or status 3 alone before one, so
        // the caller can tell whether the front side was uploaded.
        if (hasUpload) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("status", 2);
            bundle.putString("licenseNumber", driveLicenceNo.getText().toString().trim());
            bundle.putString("drivingType", mzhunjiachexinglist.get(driveLicenceType.getSelectedItemPosition()).getPname());
            bundle.putString("issueDate", driveLicenceRecDate.getText().toString().trim());
            bundle.putString("validStartDate", driveLicenceValidDate.getText().toString().trim());
            bundle.putString("usefulLife", driveLicenceValidLife.getText().toString().trim());
            bundle.putString("name", driveLicenceName.getText().toString().trim());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("status", 3);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }
}
