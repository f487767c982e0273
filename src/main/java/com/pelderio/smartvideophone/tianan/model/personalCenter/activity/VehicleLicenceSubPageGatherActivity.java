/*
 * Opens the camera as soon as the screen is created and writes the shot to a file in a DLCard
 * folder on external storage. When the camera returns OK, the photo is resized, watermarked,
 * written back over the same file and shown; any other result closes the screen. The confirm
 * button needs both a photo and an inspection date picked in a date dialog. It then builds one
 * upload model and hands it to a FileUploadDialog, which returns status 1 and the date to the
 * caller on success. Back returns status 2, and the folder is removed in onDestroy.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.message.MessageReceiver;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OCRUploadRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OrcMobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.utils.ImagesUtils;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VehicleLicenceSubPageGatherActivity extends CheWWBaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private final int REQUEST_CAPTURE_PIC = 100;
    /**
     * Servlet path appended to SurveyUrl.RegistInfonew to form the upload URL.
     */
    private static final String UPDATEUSERIMAGE = "uploadOcrImageServlet51.action";
    /**
     * Set on the first takePicture and reused after that, so a retake overwrites the same file;
     * the watermark step and the upload both read this path.
     */
    private String mTakePicPath = null;
    private ImageView ivVehicleLicenceSubPage;
    private TextView checkRecorder;
    /**
     * Becomes true only in showRecognizeResult and gates the confirm button.
     */
    private boolean hasTakePic;
    private static final String DIR_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Working folder, created before every capture and removed again in onDestroy.
     */
    private static final String DIR_MAIN = DIR_STORAGE + File.separator + "DLCard" + File.separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_licence_sub_page_gather);
        initView();
        // The camera opens straight away, so cancelling it closes this screen through the else
        // branch of onActivityResult.
        takePicture();
    }

    private void takePicture() {
        CreateFile.createDir(DIR_MAIN);
        // A file name is generated only when there is no path yet.
        if (TextUtils.isEmpty(mTakePicPath))
            mTakePicPath = DIR_MAIN + JiaShiZhengRecognitionActivity.getPicFileName();
        Uri imageUri = Uri.fromFile(new File(mTakePicPath));
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image to this file, so onActivityResult reads
        // mTakePicPath and ignores the returned data.
        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCapture, REQUEST_CAPTURE_PIC);
    }

    private void initView() {
        findViewById(R.id.tit_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.rl_check_recorder).setOnClickListener(this);
        ivVehicleLicenceSubPage = (ImageView) findViewById(R.id.img_trim);
        ivVehicleLicenceSubPage.setOnClickListener(this);
        checkRecorder = (TextView) findViewById(R.id.tv_check_recorder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                Intent intent = new Intent();
                // Status 2 tells the caller the user left without uploading.
                intent.putExtra("status", 2);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_ok:
                if (!hasTakePic) {
                    MessageReceiver.msg("请拍照");
                    return;
                }
                // The date text stays empty until a date is confirmed in selectDateDialog.
                if (TextUtils.isEmpty(checkRecorder.getText().toString().trim())) {
                    MessageReceiver.msg("年检日期不能为空");
                    return;
                }
                OrcMobileUploadImgDto imgDto = new OrcMobileUploadImgDto();
                String location = LocationUtils.getInstance().getLocation();
                // When the location lookup returns its failure text, the shot place is left unset.
                if (!location.equals("获取位置信息失败")) {
                    imgDto.setShotPlace(location);
                }
                ImageUpload(imgDto);
                break;
            case R.id.img_trim:
                takePicture();
                break;

            case R.id.rl_check_recorder:
                selectDateDialog("请选择年检日期", R.id.tv_check_recorder, false);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK finishes the activity, and that includes cancelling a retake
        // after an earlier photo was accepted.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_PIC: {
                    showRecognizeResult(mTakePicPath);
                    break;
                }
            }
        } else {
            finish();
        }
    }

    private void showRecognizeResult(String filePath) {

        Bitmap scaledBmp = JiaShiZhengRecognitionActivity.loadResizedBitmap(filePath, 640, 480, true);
        Bitmap waterBmp = ImagesUtils.getInstance().setupWaterMarkBitmap(scaledBmp);
        File picFile = new File(filePath);
        Log.e("mTakePicPath", filePath);
        // The original is deleted and replaced by the watermarked bitmap as a JPEG at quality 100,
        // so the upload sends the resized, watermarked image.
        picFile.delete();
        try {
            FileOutputStream out = new FileOutputStream(picFile);
            waterBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ivVehicleLicenceSubPage.setImageBitmap(waterBmp);
        hasTakePic = true;
    }

    /**
     * The licenceNo extra is read back in ImageUpload and URL-encoded there.
     */
    public static Intent getStartActivityIntent(String licenceNo) {
        Intent i = new Intent(MyApplication.getContext(), VehicleLicenceSubPageGatherActivity.class);
        i.putExtra("licenceNo", licenceNo);
        return i;
    }

    /**
     * Builds a one-element list with a single model describing the photo file and passes it to the
     * upload dialog.
     */
    private void ImageUpload(OrcMobileUploadImgDto mImageUrlDto) {
        File picFile = new File(mTakePicPath);

        List<OCRUploadRequestModel> list = new ArrayList<>();
        OCRUploadRequestModel model = new OCRUploadRequestModel();
        model.setUserId(ClientAppInfo.getInstance().getMobile());
        model.setMobile(ClientAppInfo.getInstance().getMobile());
        model.setImgName(picFile.getName());
        model.setImgPath(mTakePicPath);
        model.setImgType("27");
        try {
            // URLEncoder.encode throws on a null string, so a missing licenceNo extra is caught
            // here and the licence number stays unset.
            model.setLicenseNo(URLEncoder.encode(getIntent().getStringExtra("licenceNo"), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = Calendar.getInstance().getTime();
        // H:m:s is not zero-padded, so 09:07:05 is written as 9:7:5.
        SimpleDateFormat shotTimeFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        String shotTime = shotTimeFormat.format(date);
        model.setShotPlace(mImageUrlDto.getShotPlace());
        model.setShotTime(shotTime);
        model.setFileFlag("0");
        model.setOSSKey("MP,DeepRegist" + "," + ClientAppInfo.getInstance().getMobile());

        list.add(model);
        FileUploadDialog dialog = new FileUploadDialog(VehicleLicenceSubPageGatherActivity.this, SurveyUrl.RegistInfonew + UPDATEUSERIMAGE, null, list, null) {
            // Starts true and is cleared by onTaskFail, so the screen returns status 1 and closes
            // only if no failure was reported before onTaskOver.
            private boolean isAllOver = true;

            @Override
            public void onTaskOver(String jsonStr) {
                super.onTaskOver(jsonStr);
                if (isAllOver) {
                    Intent intent = new Intent();
                    intent.putExtra("status", 1);
                    // Holds the yyyy-MM text that selectDateDialog writes into tv_check_recorder.
                    intent.putExtra("inspectionRecord",checkRecorder.getText().toString().trim());
                    VehicleLicenceSubPageGatherActivity.this.setResult(RESULT_OK, intent);
                    VehicleLicenceSubPageGatherActivity.this.finish();
                }
            }

            @Override
            public void onTaskFail(String error, String errorCode) {
                super.onTaskFail(error, errorCode);
                isAllOver = false;
            }
        };
        dialog.show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CreateFile.deleteDir(DIR_MAIN);
    }

    /**
     * Pre-fills the picker by parsing the target TextView as yyyy-MM-dd. The year-month text
     * written for tv_check_recorder has no day and fails to parse, so the picker then starts at
     * today.
     */
    private void selectDateDialog(String selectText, final int id, final boolean after) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_picker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(((TextView) findViewById(id)).getText().toString())) {
            try {
                calendar.setTime(dataFormat.parse(((TextView) findViewById(id)).getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Keeps the choice on one side of now by re-initialising the picker to today with the same
        // listener. With after false, any date after now snaps back; with after true, any date at
        // or before now snaps to today, and today itself counts as before because it is set to
        // midnight.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendarNow = Calendar.getInstance();
                Calendar calendarSetting = Calendar.getInstance();
                calendarSetting.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                if (calendarSetting.after(calendarNow)) {
                    if (!after)
                        view.init(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), this);
                } else {
                    if (after)
                        view.init(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), this);
                }

            }
        });
        builder.setTitle(selectText).setView(view).setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                // tv_check_recorder gets a year-month value; any other target gets the full date.
                if (id == R.id.tv_check_recorder) {
                    ((TextView) findViewById(id)).setText(yearMonthFormat.format(calendar.getTime()));
                } else {
                    ((TextView) findViewById(id)).setText(dataFormat.format(calendar.getTime()));
                }
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // The back key reports status 2, the same as the title back button.
        Intent intent = new Intent();
        intent.putExtra("status", 2);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
