/*
 * Scans one side of an ID card through ISCardScanActivity, shows the image, and for the front side
 * lets the user confirm the recognised name and number before uploading. The side comes from the
 * takeType extra and defaults to the front. A front instance validates and uploads its image as
 * type 21. It then reuses btn_ok and the image tap to start a second instance of this class for
 * the back side, forwarding that instance's status together with its own name and number. A back
 * instance uploads its image as type 28 and returns status 1. Leaving early returns status 2, or 3
 * when the front was never uploaded.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OCRUploadRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OrcMobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.ImgWaterMarkUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.UtilTools;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.pelrofen.idcardscan.sdk.ISCardScanActivity;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 身份证双面扫描
 */
public class IDCardGatherActivity extends CheWWBaseActivity implements View.OnClickListener {

    /**
     * Request code for the nested back-side instance; the scanner itself is started with the
     * literal 100.
     */
    private static final int REQUEST_CODE_ID_CARD_BACK = 101;
    /**
     * Values carried in the takeType extra; onCreate falls back to the front side when the extra
     * is missing.
     */
    public static final int TAKE_TYPE_FRONT = 1;
    public static final int TAKE_TYPE_BACK = 2;
    private static final String UPDATEUSERIMAGE = "uploadOcrImageServlet51.action";  //上传图片

    private static final String DIR_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Folder handed to the scanner for its images and deleted in onDestroy.
     */
    private static final String DIR_MAIN = DIR_STORAGE + File.separator + "DLCardCYP" + File.separator;
    /**
     * One DTO per screen holding the image path and shot place; each accepted scan overwrites the
     * path, and ImageUpload reads it.
     */
    private OrcMobileUploadImgDto mobileUploadImgDto;

    /**
     * Set after a successful upload. In front mode it turns the image tap and btn_ok into
     * launchers for the back side, and it changes the back result from status 3 to status 2.
     */
    private boolean hasUpload;

    private int takeType;
    private ImageView image_trim;
    private Button btnOk;
    private FilterEditText cardName, cardNo;
    /**
     * Last scan result; it stays null until the first OK scan, and btn_ok reads it only after
     * hasTakePic is true, which is set only after this field is assigned.
     */
    private ResultData result;
    /**
     * Set only when the scanned side matches takeType, but never cleared by a later mismatching
     * scan.
     */
    private boolean hasTakePic;
    private TextView titlebar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_id_card_gather);
        takeType = getIntent().getIntExtra("takeType", IDCardGatherActivity.TAKE_TYPE_FRONT);
        mobileUploadImgDto = new OrcMobileUploadImgDto();
        initView();
        // The scanner opens at once; cancelling it closes this screen.
        scanIDCard();
    }

    /**
     * 开始扫描
     */
    private void scanIDCard() {
        CreateFile.createDir(DIR_MAIN);
        Intent intent = new Intent(this, ISCardScanActivity.class);
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_MAIN);
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_VERTICAL");
        // Literal request code 100, matched as case 100 in onActivityResult.
        startActivityForResult(intent, 100);
    }

    private void initView() {
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        findViewById(R.id.tit_back).setOnClickListener(this);
        image_trim = (ImageView) findViewById(R.id.img_trim);
        image_trim.setOnClickListener(this);
        cardName = (FilterEditText) findViewById(R.id.et_id_card_name);
        cardNo = (FilterEditText) findViewById(R.id.et_id_card_no);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);

        // Only the front side shows the name and number block; the back side hides it and changes
        // the title.
        switch (takeType) {
            case TAKE_TYPE_FRONT:
                findViewById(R.id.ll_info_check).setVisibility(View.VISIBLE);
                break;
            case TAKE_TYPE_BACK:
                titlebar_title.setText("\u8bf7\u786e\u8ba4\u8eab\u4efd\u8bc1\u53cd\u9762\u56fe\u7247");
                findViewById(R.id.ll_info_check).setVisibility(View.GONE);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK) {
                    String imagePath = intentData.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                    Log.e("lai", String.valueOf(imagePath));
                    result = (ResultData) intentData.getSerializableExtra("EXTRA_KEY_RESULT");
                    // A front scan in back mode is rejected before anything is stored. In front
                    // mode it stores and shows the image and fills name and number from the
                    // result. A back scan always stores and shows its image, then in front mode
                    // only warns, leaving hasTakePic unchanged.
                    if (result.isFront()) {
                        if (takeType == TAKE_TYPE_BACK) {
                            ToastUtil.msg("\u8bf7\u70b9\u51fb\u56fe\u7247\u9009\u62e9\u80cc\u9762\u91cd\u65b0\u626b\u63cf");
                            return;
                        } else if (!TextUtils.isEmpty(imagePath)) {
                            mobileUploadImgDto.setImgPath(imagePath);
                            // Shows the scanned picture in image_trim through ImgWaterMarkUtil.
                            ImgWaterMarkUtil.showRecognizeResult(null, imagePath,image_trim);
                        }
                        cardName.setText(result.getName());
                        cardNo.setText(result.getId());
                    } else {
                        if (!TextUtils.isEmpty(imagePath)) {
                            mobileUploadImgDto.setImgPath(imagePath);
                            ImgWaterMarkUtil.showRecognizeResult(null, imagePath,image_trim);
                        }
                        if (takeType == TAKE_TYPE_FRONT) {
                            ToastUtil.msg("\u8bf7\u70b9\u51fb\u56fe\u7247\u9009\u62e9\u6b63\u9762\u91cd\u65b0\u626b\u63cf");
                            return;
                        }
                    }

                    hasTakePic = true;
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtil.msg("\u626b\u63cf\u5931\u8d25");
                    finish();
                    // Scan canceled
                } else {
                    // Any other result code shows the error code from the extras, defaulting to 0,
                    // and keeps the screen open.
                    if (intentData != null) {
                        // Error
                        int errorCode = intentData.getIntExtra(
                                "EXTRA_KEY_RESULT_ERROR_CODE",
                                0);
                        Toast.makeText(this, "Error >>> " + errorCode,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Result from the nested back-side instance: on OK this front instance returns that
            // status (2 if absent) along with its own name and number; otherwise it stays open.
            case REQUEST_CODE_ID_CARD_BACK:
                if (resultCode == RESULT_OK){
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", intentData.getIntExtra("status", 2));
                    bundle.putString("name", cardName.getText().toString().trim());
                    bundle.putString("driving_permit", cardNo.getText().toString().trim());
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_trim:
                // Once the front has been uploaded, tapping the image opens the back side; before
                // that, every tap rescans.
                if (result != null && result.isFront()) {
                    if (hasUpload) {
                        startActivityForResult(getStartActivityIntent(TAKE_TYPE_BACK), REQUEST_CODE_ID_CARD_BACK);
                    } else {
                        scanIDCard();
                    }
                } else {
                    scanIDCard();
                }
                break;
            case R.id.btn_ok:
                if (!hasTakePic) {
                    ToastUtil.msg("\u8bf7\u6b63\u786e\u626b\u63cf\u8eab\u4efd\u8bc1");
                    return;
                }

                // Maps the current result to a side and compares it with takeType, because
                // hasTakePic stays true after a later wrong-side scan. For example, in front mode
                // a good front scan followed by a back scan gives TAKE_TYPE_BACK, which differs
                // from 1, so the error toast appears.
                if ((result.isFront() ? TAKE_TYPE_FRONT : TAKE_TYPE_BACK) == takeType) {
                    switch (takeType) {
                        case TAKE_TYPE_FRONT:
                            // Front mode uses one button for two steps: first validate and upload,
                            // then, after a successful upload, open the back side.
                            if (hasUpload) {
                                startActivityForResult(getStartActivityIntent(TAKE_TYPE_BACK), REQUEST_CODE_ID_CARD_BACK);
                            } else {
                                if (!checkData()) {
                                    return;
                                }
                                String local = LocationUtils.getInstance().getLocation();
                                if (!local.equals("\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25")) {
                                    mobileUploadImgDto.setShotPlace(local);
                                }
                                ImageUpload(mobileUploadImgDto);
                            }
                            break;
                        // Back mode skips checkData because the name and number fields are hidden.
                        case TAKE_TYPE_BACK:
                            String local = LocationUtils.getInstance().getLocation();
                            if (!local.equals("\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25")) {
                                mobileUploadImgDto.setShotPlace(local);
                            }
                            ImageUpload(mobileUploadImgDto);
                            break;
                    }
                } else {
                    ToastUtil.msg(getString(R.string.ocr_toast_err));
                }
                break;
            case R.id.tit_back:
                // Mirrors onBackPressed so the title-bar back and the system back return the same
                // statuses.
                switch (takeType) {
                    case TAKE_TYPE_FRONT:
                        if (hasUpload) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", 2);
                            bundle.putString("name", cardName.getText().toString().trim());
                            bundle.putString("driving_permit", cardNo.getText().toString().trim());
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", 3);
                            bundle.putString("name", "");
                            bundle.putString("driving_permit", "");
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                        }
                        break;
                    case TAKE_TYPE_BACK:
                        setResult(RESULT_OK, new Intent().putExtra("status", 2));
                        break;
                }
                finish();
                break;
        }
    }

    /**
     * 检查信息
     */
    private boolean checkData() {
        // Checks run in this order: number present, name present, then
        // UtilTools.validatePersonalId on the number; the first failure shows a toast and returns
        // false.
        if (TextUtils.isEmpty(cardNo.getText().toString().trim())) {
            ToastUtil.msg("\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (TextUtils.isEmpty(cardName.getText().toString().trim())) {
            ToastUtil.msg("\u8eab\u4efd\u8bc1\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        // 校验身份证是否正确
        if (!UtilTools.validatePersonalId(cardNo.getText().toString().trim())) {
            ToastUtil.msg("\u8bf7\u68c0\u67e5\u8eab\u4efd\u8bc1\u4fe1\u606f\u662f\u5426\u586b\u5199\u6b63\u786e");
            return false;
        }
        return true;
    }

    /**
     * Results come back as the extras status, name and driving_permit; the last two are filled
     * only by a front instance.
     */
    public static Intent getStartActivityIntent(int takeType) {
        Intent intent = new Intent(MyApplication.getContext(), IDCardGatherActivity.class);
        intent.putExtra("takeType", takeType);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CreateFile.deleteDir(DIR_MAIN);
    }

    private void ImageUpload(final OrcMobileUploadImgDto uploadDto) {
        // The path comes from the last accepted scan stored in the DTO.
        File file = new File(uploadDto.getImgPath());
        List<OCRUploadRequestModel> imgUploadObjlist = new ArrayList<OCRUploadRequestModel>();
        OCRUploadRequestModel imgUploadObj = new OCRUploadRequestModel();
        imgUploadObj.setUserId(ClientAppInfo.getInstance().getMobile());
        imgUploadObj.setMobile(ClientAppInfo.getInstance().getMobile());
        imgUploadObj.setImgName(file.getName());
        imgUploadObj.setImgPath(uploadDto.getImgPath());
        // Image type code depends on the side: 21 for the front, 28 for the back.
        if (takeType == TAKE_TYPE_FRONT) {
            imgUploadObj.setImgType("21");
        } else if (takeType == TAKE_TYPE_BACK) {
            imgUploadObj.setImgType("28");
        }
        java.util.Date now = Calendar.getInstance().getTime();
        // Unpadded time fields: 9 hours, 5 minutes and 3 seconds give 9:5:3.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        String dateTime = format.format(now);
        imgUploadObj.setShotPlace(uploadDto.getShotPlace());
        imgUploadObj.setShotTime(dateTime);
        imgUploadObj.setFileFlag("0");
        imgUploadObj.setOSSKey("MP,DeepRegist,"+ClientAppInfo.getInstance().getMobile());
        imgUploadObjlist.add(imgUploadObj);
        new FileUploadDialog(this, SurveyUrl.RegistInfonew + UPDATEUSERIMAGE, null, imgUploadObjlist, null) {
            // onTaskFail clears this flag; onTaskOver acts only while it is still true.
            private boolean isAllSuccess = true;

            @Override
            public void onTaskOver(String result) {
                super.onTaskOver(result);
                if (isAllSuccess) {
                    // A front upload keeps the screen open, marks it uploaded and relabels btn_ok
                    // for the back step; a back upload returns status 1 and closes.
                    IDCardGatherActivity.this.hasUpload = true;
                    if (IDCardGatherActivity.this.takeType == TAKE_TYPE_FRONT) {
                        IDCardGatherActivity.this.btnOk.setText("\u53cd\u9762\u8bc6\u522b");
                    }
                    if (IDCardGatherActivity.this.takeType == TAKE_TYPE_BACK) {
                        IDCardGatherActivity.this.setResult(RESULT_OK, new Intent().putExtra("status", 1));
                        IDCardGatherActivity.this.finish();
                    }
                }
            }

            @Override
            public void onTaskFail(String result, String jsonInfo) {
                super.onTaskFail(result, jsonInfo);
                isAllSuccess = false;
            }
        }.show();
    }

    @Override
    public void onBackPressed() {
        // Front mode returns status 2 with the current name and number once uploaded, otherwise
        // status 3 with empty strings; back mode returns status 2.
        switch (takeType) {
            case TAKE_TYPE_FRONT:
                if (hasUpload) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 2);
                    bundle.putString("name", cardName.getText().toString().trim());
                    bundle.putString("driving_permit", cardNo.getText().toString().trim());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 3);
                    bundle.putString("name", "");
                    bundle.putString("driving_permit", "");
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                break;
            case TAKE_TYPE_BACK:
                setResult(RESULT_OK, new Intent().putExtra("status", 2));
                break;
        }
        finish();
        super.onBackPressed();

    }
}
