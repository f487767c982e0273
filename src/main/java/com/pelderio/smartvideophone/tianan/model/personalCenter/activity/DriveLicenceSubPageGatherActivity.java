/*
 * Takes one photo with the system camera, stamps a watermark on it and uploads it together with
 * the typed file number, then returns the outcome to the caller. onCreate opens the camera at
 * once. onActivityResult either closes the screen, when the result is not OK, or calls
 * showRecognizeResult. showRecognizeResult resizes and watermarks the picture, rewrites the file
 * on disk, shows the preview and sets hasTakePic. btn_ok needs both hasTakePic and a non-empty
 * file number before ImageUpload posts a single OCRUploadRequestModel through FileUploadDialog. A
 * successful upload returns status 1 with the file number, and leaving without uploading returns
 * status 2.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OCRUploadRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OrcMobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.utils.ImagesUtils;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DriveLicenceSubPageGatherActivity extends CheWWBaseActivity implements View.OnClickListener{

    /**
     * Action name appended to SurveyUrl.RegistInfonew to form the upload address.
     */
    private static final String UPDATEUSERIMAGE = "uploadOcrImageServlet51.action";  //上传图片

    private static final String DIR_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Working folder on external storage; it is created before every capture and removed in
     * onDestroy, so its pictures last only as long as this screen.
     */
    private static final String DIR_MAIN = DIR_STORAGE + File.separator + "DLCard" + File.separator;

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private final int REQUEST_CAPTURE_PIC = 100;
    /**
     * Picture path, chosen once while it is still empty and then reused, so a retake overwrites
     * the same file and the upload always sends the latest picture.
     */
    private String mTakePicPath = null;

    /**
     * Becomes true only after showRecognizeResult has processed a picture; btn_ok refuses to
     * upload while it is false.
     */
    private boolean hasTakePic;
    private ImageView ivSubPage;
    private FilterEditText fileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_licence_sub_page_gather);
        initView();
        // The camera opens before any user action; if it is cancelled, onActivityResult closes the
        // screen.
        startCapture();
    }

    private void initView(){
        findViewById(R.id.tit_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ivSubPage = (ImageView) findViewById(R.id.img_trim);
        ivSubPage.setOnClickListener(this);
        fileNo = (FilterEditText) findViewById(R.id.tv_drive_licence_file_no);
    }

    private void startCapture(){
        CreateFile.createDir(DIR_MAIN);
        if (TextUtils.isEmpty(mTakePicPath)){
            mTakePicPath = DIR_MAIN + JiaShiZhengRecognitionActivity.getPicFileName();
        }
        // Passing a file URI as EXTRA_OUTPUT makes the camera write the full picture to
        // mTakePicPath instead of returning only a thumbnail in the result intent.
        Uri uripath = Uri.fromFile(new File(mTakePicPath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //调用照相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uripath); //设置拍照后图片保存路径
        startActivityForResult(intent, REQUEST_CAPTURE_PIC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_trim:
                startCapture();
                break;
            case R.id.btn_ok:
                // Checks run in order: photo first, then file number; the first failure shows a
                // toast and stops.
                if (!hasTakePic){
                    ToastUtil.msg("\u8bf7\u62cd\u7167");
                    return;
                }
                if (TextUtils.isEmpty(fileNo.getText().toString().trim())){
                    ToastUtil.msg("\u8bf7\u8f93\u5165\u6863\u6848\u7f16\u53f7");
                    return;
                }
                OrcMobileUploadImgDto uploadDto = new OrcMobileUploadImgDto();
                String local = LocationUtils.getInstance().getLocation();
                // The shot place is set only when getLocation returns something other than this
                // fixed string; otherwise it stays unset on the DTO.
                if (!local.equals("\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25")) {
                    uploadDto.setShotPlace(local);
                }
                ImageUpload(uploadDto);
                break;
            // Title-bar back gives the same result as onBackPressed: RESULT_OK with status 2.
            case R.id.tit_back:
                Intent intent = new Intent();
                intent.putExtra("status", 2);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including cancelling the very first capture, finishes without
        // calling setResult, so the caller receives Android's default RESULT_CANCELED.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_CAPTURE_PIC:
                    showRecognizeResult(mTakePicPath);
                    break;
            }
        }else {
            finish();
        }
    }

    /**
     * 显示识别结果
     */
    private void showRecognizeResult(String picPath) {
        // Loads a resized copy using 640, 480 and true, so the watermark and the rewritten file
        // work on the reduced image rather than the full camera output.
        Bitmap image = JiaShiZhengRecognitionActivity.loadResizedBitmap(picPath, 640, 480, true);
        Bitmap bitmapWM = ImagesUtils.getInstance().setupWaterMarkBitmap(image);
        File file = new File(picPath);
        Log.e("mTakePicPath", picPath);
        // The original file is deleted and rewritten as a quality-100 JPEG of the watermarked
        // bitmap, so the later upload sends the watermarked version. On IOException only the stack
        // trace is printed, and the preview and hasTakePic are still set.
        file.delete();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmapWM.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ivSubPage.setImageBitmap(bitmapWM);
        hasTakePic = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CreateFile.deleteDir(DIR_MAIN);
    }

    /**
     * Built on the application context; callers start it for a result and read the extras status
     * and fileNo.
     */
    public static Intent getStartActivityIntent(){
        return new Intent(MyApplication.getContext(), DriveLicenceSubPageGatherActivity.class);
    }

    private void ImageUpload(final OrcMobileUploadImgDto uploadDto) {
        File file = new File(mTakePicPath);
        List<OCRUploadRequestModel> imgUploadObjlist = new ArrayList<OCRUploadRequestModel>();
        OCRUploadRequestModel imgUploadObj = new OCRUploadRequestModel();
        // Both the user id and the mobile field take the stored mobile number.
        imgUploadObj.setUserId(ClientAppInfo.getInstance().getMobile());
        imgUploadObj.setMobile(ClientAppInfo.getInstance().getMobile());
        imgUploadObj.setImgName(file.getName());
        imgUploadObj.setImgPath(mTakePicPath);
        imgUploadObj.setImgType("24");
        java.util.Date now = Calendar.getInstance().getTime();
        // The pattern does not zero-pad hour, minute or second, so 9 hours, 5 minutes and 3
        // seconds are written as 9:5:3.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        String dateTime = format.format(now);
        imgUploadObj.setShotPlace(uploadDto.getShotPlace());
        imgUploadObj.setShotTime(dateTime);
        imgUploadObj.setFileFlag("0");
        imgUploadObj.setOSSKey("MP,DeepRegist,"+ClientAppInfo.getInstance().getMobile());
        imgUploadObjlist.add(imgUploadObj);
        new FileUploadDialog(this, SurveyUrl.RegistInfonew + UPDATEUSERIMAGE, null, imgUploadObjlist, null) {
            // onTaskFail clears this flag; onTaskOver returns the result and closes the screen
            // only if the flag is still true.
            private boolean isAllSuccess = true;
            @Override
            public void onTaskOver(String result) {
                super.onTaskOver(result);
                if (isAllSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("status", 1);
                    intent.putExtra("fileNo", DriveLicenceSubPageGatherActivity.this.fileNo.getText().toString().trim());
                    DriveLicenceSubPageGatherActivity.this.setResult(RESULT_OK, intent);
                    DriveLicenceSubPageGatherActivity.this.finish();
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
        Intent intent = new Intent();
        intent.putExtra("status", 2);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();

    }
}
