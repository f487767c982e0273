/*
 * Collects a vehicle licence or a temporary plate and reports the outcome to the caller. With
 * licenceType 1 it opens the card-scan SDK, which returns an image path and fills in the plate
 * number and both dates; with licenceType 2 it opens the system camera and the user types the
 * plate number. Pressing OK checks the form, compares the two dates in checkDatanew and uploads
 * the image with its metadata through FileUploadDialog. The flags hasTakePic and hasUpload carry
 * progress between these steps, and every exit puts a status code into the result bundle.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.pelderio.smartvideophone.tianan.utils.ImgWaterMarkUtil;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.pelrofen.vlcardscansdk.ISCardScanActivity;
import com.pelrofen.vlcardscansdk.ResultData;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
	行驶证信息采集
 */
public class VehicleLicenceGatherActivity extends CheWWBaseActivity implements
		View.OnClickListener{
	//扫描SDK图片目录
	private static final String DIR_STORAGE = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Working folder for scan and camera images. initData creates it before either capture starts,
	 * and onDestroy removes it.
	 */
	private static final String DIR_ICR = DIR_STORAGE + "/DriverCardSDKCaller/";
	private static final int REQ_CODE_CAPTURE = 100;
	private static final int REQUEST_CODE_VEHICLE_SUB_PAGE = 102;
	/**
	 * Path of the image to upload. takePicture sets it once and reuses it on retakes; a successful
	 * scan replaces it with the image path the SDK returns.
	 */
	private String mTakePicPath = null;
	/**
	 * Servlet name that ImageUpload appends to SurveyUrl.RegistInfonew.
	 */
	private static final String UPDATEUSERIMAGE = "uploadOcrImageServlet51.action";
	//是否已拍照
	private boolean hasTakePic;
	//是否已上传
	private boolean hasUpload;
	//证件类型(1:行驶证 2：临时牌照)
	private int licenceType;
	private FilterEditText licenceNo;
	private TextView issueDate;
	private TextView registerDate;
	private ImageView ivVehicleLicence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_licence_gather);
		// Falls back to 1, the vehicle licence, when the caller passes no licenceType extra.
		licenceType = getIntent().getIntExtra("licenceType", 1);
		// initView runs first so that showResult and the image preview have their views ready when
		// a capture result arrives.
		initView();
		initData();
	}
	
	private void initData() {
		CreateFile.createDir(DIR_ICR);
		// For any licenceType other than 1 or 2, neither the scanner nor the camera is started.
		if(licenceType ==1){
			//四要素(行驶证)
			scanVehicleLicence();
		}else if(licenceType ==2){
			//三要素(临时车牌号)
			takePicture();
		}
	}
	private void takePicture() {
		if (mTakePicPath == null) {
			mTakePicPath = DIR_ICR + JiaShiZhengRecognitionActivity.getPicFileName();
		}
		Uri imageUri = Uri.fromFile(new File(mTakePicPath));
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The camera returns no image data here; onActivityResult reads the picture back from
		// mTakePicPath under REQUEST_CAPTURE_PIC.
		startActivityForResult(mIntent, REQUEST_CAPTURE_PIC);
	}
	/**
	 * 扫描行驶证
	 */
	private void scanVehicleLicence() {
		// The SDK writes its images into DIR_ICR; the recognised fields arrive under
		// REQ_CODE_CAPTURE.
		Intent mIntent = new Intent(VehicleLicenceGatherActivity.this, ISCardScanActivity.class);
		mIntent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_ICR);
		mIntent.putExtra("EXTRA_KEY_COLOR_MATCH",
				Color.RED);
		mIntent.putExtra("EXTRA_KEY_COLOR_NORMAL",
				Color.GREEN);
		mIntent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
		mIntent.putExtra("EXTRA_KEY_TIPS", "请将行驶证放在框内识别");
		startActivityForResult(mIntent, REQ_CODE_CAPTURE);
	}
	/**
	 * This is an instance field, but field initialisers run at construction, so it is already set
	 * before any method uses it.
	 */
	private final int REQUEST_CAPTURE_PIC = 101;
	

	private void initView() {
		findViewById(R.id.tit_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.rl_issuing_date).setOnClickListener(this);
		findViewById(R.id.rl_register_date).setOnClickListener(this);
		licenceNo = (FilterEditText)findViewById(R.id.et_licence_no);
		issueDate = (TextView)findViewById(R.id.tv_issuing_date);
		registerDate= (TextView)findViewById(R.id.tv_register_date);
		ivVehicleLicence = (ImageView)findViewById(R.id.img_trim);
		ivVehicleLicence.setOnClickListener(this);
		if(licenceType ==1){
			//四要素(行驶证)
			TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);
			titlebar_title.setText("确认行驶证信息");
		}else if(licenceType ==2){
			//三要素(临时车牌号)
			TextView titlebar_title = (TextView)findViewById(R.id.titlebar_title);
			titlebar_title.setText("确认临时牌照信息");
			licenceNo.setHint("请手动输入车牌号");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles three flows: the sub-page step after a type 1 upload, the camera for type 2, and
		// the scan SDK for type 1.
		switch (requestCode) {
			case REQUEST_CODE_VEHICLE_SUB_PAGE:
				if(resultCode == RESULT_OK) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The sub-page status defaults to 2 when it is missing. It is sent back
					// together with the current form values and the sub-page's inspectionRecord.
					int status = data.getIntExtra("status", 2);//新行驶证拍摄 ,2上传成功
					bundle.putInt("status",status);
					bundle.putString("plate_number",licenceNo.getText().toString().trim());
					bundle.putString("inspectionRecord", data.getStringExtra("inspectionRecord"));
					bundle.putString("dateOfIssue",issueDate.getText().toString().trim());
					bundle.putString("registDate", registerDate.getText().toString().trim());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case REQUEST_CAPTURE_PIC:
				if (resultCode == RESULT_OK) {
					ImgWaterMarkUtil.showRecognizeResult("", mTakePicPath, ivVehicleLicence);
					hasTakePic = true;
				} else if (resultCode == RESULT_CANCELED) {
					// Cancelling the camera closes this whole screen, even when it was opened for
					// a retake from img_trim.
					finish();
				}
				break;
			case REQ_CODE_CAPTURE:
				if (resultCode == RESULT_OK) {
					ResultData mResultData = (ResultData) data
							.getSerializableExtra("EXTRA_KEY_RESULT");
					// A null recognition result leaves hasTakePic unchanged, so OK still asks for
					// a scan or photo.
					if (mResultData == null) {
						return;
					}
					hasTakePic = true;
					mTakePicPath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
					// An empty image path from the SDK shows no preview, yet the scan still counts
					// as taken.
					if(!TextUtils.isEmpty(mTakePicPath)){
						ImgWaterMarkUtil.showRecognizeResult("", mTakePicPath, ivVehicleLicence);
					}
					showResult(mResultData);
				} else if (resultCode == RESULT_CANCELED) {
					finish();
				} else {
					if (data != null) {
						int errCode = data.getIntExtra(
								"EXTRA_KEY_RESULT_ERROR_CODE", 0);
						MessageReceiver.msg("Error >>> " + errCode);
					}
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * 识别结果
	 * @param mResultData
	 */
	private void showResult(ResultData mResultData) {
		// Only non-empty recognised values overwrite the fields, so text that is already there
		// survives blank results.
		if(!TextUtils.isEmpty(mResultData.getPlateNo())){
			licenceNo.setText(mResultData.getPlateNo());
		}
		if(!TextUtils.isEmpty(mResultData.getRegisterDate())){
			registerDate.setText(mResultData.getRegisterDate());
		}
		if(!TextUtils.isEmpty(mResultData.getIssueDate())){
			issueDate.setText(mResultData.getIssueDate());
		}
	}
	/**
	 * Builds the launch intent from the application context. Callers need startActivityForResult
	 * to receive the status bundle.
	 */
	public static Intent getStartActivityIntent(int licenceType) {
		Intent intent = new Intent();
		intent.setClass(MyApplication.getContext(),VehicleLicenceGatherActivity.class);
		intent.putExtra("licenceType",licenceType);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tit_back:
				// Mirrors onBackPressed. After an upload it returns status 2 with the form values;
				// otherwise it returns 3 for a licence or 4 for a temporary plate, and other types
				// get a bundle with no status.
				if (hasUpload) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("status",2);
					bundle.putString("plate_number",licenceNo.getText().toString().trim());
					bundle.putString("dateOfIssue",issueDate.getText().toString().trim());
					bundle.putString("registDate", registerDate.getText().toString().trim());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if(licenceType ==1){
						//四要素(行驶证)
						bundle.putInt("status", 3);
					}else if(licenceType==2){
						//三要素(临时车牌号)
						bundle.putInt("status", 4);
					}
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case R.id.img_trim:
				// A retake re-runs initData but leaves hasUpload as it is.
				initData();//重拍
				break;
			case R.id.btn_ok:
				//上传
				if (hasUpload) { //已上传，进入副页拍照
					Intent skipIntent = VehicleLicenceSubPageGatherActivity.getStartActivityIntent(licenceNo.getText().toString());
					startActivityForResult(skipIntent, REQUEST_CODE_VEHICLE_SUB_PAGE);
					break;
				}
				// Checks run in order: picture, issue date, register date, plate number. The first
				// one that fails shows a toast and stops.
				if (!hasTakePic) {
					ToastUtil.msg("请扫描或拍照");
					break;
				}
				if (TextUtils.isEmpty(issueDate.getText().toString().trim())) {
					ToastUtil.msg("发证日期不能为空");
					break;
				}
				if (TextUtils.isEmpty(registerDate.getText().toString().trim())) {
					ToastUtil.msg("注册日期不能为空");
					break;
				}
				if (TextUtils.isEmpty(licenceNo.getText().toString().trim())) {
					ToastUtil.msg("请输入车牌号");
					break;
				}

				// A false result means the issue date is earlier than the register date. The user
				// must then confirm in TwoSubmitdialog, which builds the same dto and upload as
				// this direct path.
				boolean timetrue = checkDatanew();
				if(timetrue == true){

					OrcMobileUploadImgDto dto1 = new OrcMobileUploadImgDto();
					String location = LocationUtils.getInstance().getLocation();
					// The shot place is set only when the location lookup did not return its
					// failure text.
					if (!location.equals("获取位置信息失败")) {
						dto1.setShotPlace(location);
					}
					ImageUpload(dto1);
				}else {
					TwoSubmitdialog();

				}

				break;
			case R.id.rl_issuing_date:
				selectDateDialog("请选择发证日期", R.id.tv_issuing_date,false);
				break;
			case R.id.rl_register_date:
				selectDateDialog("请选择注册日期", R.id.tv_register_date,false);
				break;
			default:
				break;
		}
	}

	/**
	 * Asks the user to confirm the date order. Confirm runs the same upload as the direct path;
	 * cancel only closes the dialog.
	 */
	protected void TwoSubmitdialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("【注册日期】晚于【发证日期】，是否继续提交？");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						OrcMobileUploadImgDto dto1 = new OrcMobileUploadImgDto();
						String location = LocationUtils.getInstance().getLocation();
						if (!location.equals("获取位置信息失败")) {
							dto1.setShotPlace(location);
						}
						ImageUpload(dto1);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Parses both dates as yyyy-MM-dd and returns false only when the issue date is strictly
	 * earlier. For example, an issue date one day before the register date gives time1 86400
	 * seconds below time2, so the result is false. If either date fails to parse, the exception is
	 * caught and the method returns true, so the upload proceeds without asking.
	 */
	private boolean checkDatanew() {
		//发证日期 && 注册日期
		boolean timeflag = true;
		String registDate = registerDate.getText().toString().trim();
		String dateOfIssue = issueDate.getText().toString().trim();

		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try {
			long dd1 = sdf.parse(dateOfIssue).getTime();
			long time1 = dd1/1000;
			long dd2 = sdf.parse(registDate).getTime();
			long time2 = dd2/1000;
			if(time1 < time2){
				timeflag = false;
				return timeflag;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return  timeflag;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the working folder once this screen is destroyed.
		CreateFile.deleteDir(DIR_ICR);
	}
	private void ImageUpload(OrcMobileUploadImgDto dto) {

		File file1 = new File(mTakePicPath);
		List<OCRUploadRequestModel> files = new ArrayList<OCRUploadRequestModel>();

		OCRUploadRequestModel newfiles = new OCRUploadRequestModel();
		// The stored mobile number serves as both the user id and the mobile field.
		newfiles.setUserId(ClientAppInfo.getInstance().getMobile());
		newfiles.setMobile(ClientAppInfo.getInstance().getMobile());
		newfiles.setImgName(file1.getName());
		newfiles.setImgPath(mTakePicPath);

		try {
			// The plate number is URL-encoded as UTF-8. If encoding throws, licenseNo stays unset
			// and the upload still goes ahead.
			newfiles.setLicenseNo(URLEncoder.encode(licenceNo.getText().toString().trim(),"UTF-8"));
		}catch (Exception e){
			e.printStackTrace();
		}
		//标识是行驶证 还是临时牌照 25对应行驶证  26对应临时牌照
		newfiles.setImgType("25");
		// The image type is 25 by default and becomes 26 only for a temporary plate.
		if(licenceType==2){
			//三要素(临时车牌号)
			newfiles.setImgType("26");
		}
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		// The pattern has no zero padding, so a time such as 9:05:07 is written as 9:5:7.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd H:m:s");
		String shotTime = sdf.format(date);
		newfiles.setShotPlace(dto.getShotPlace());
		newfiles.setShotTime(shotTime);
		newfiles.setFileFlag("0");
		newfiles.setOSSKey("MP,DeepRegist,"+ClientAppInfo.getInstance().getMobile());
		files.add(newfiles);


		// Posts the single-item file list to the base survey URL plus the servlet name, and shows
		// upload progress in the dialog.
		new FileUploadDialog(this, SurveyUrl.RegistInfonew + UPDATEUSERIMAGE, null, files, null){
			// Cleared by onTaskFail. onTaskOver marks the upload done only while this is still
			// true.
			private boolean isAllOver=true;
			@Override
			public void onTaskOver(String result) {
				super.onTaskOver(result);
				if(isAllOver){
					hasUpload = true;
					// For type 1 the OK button is relabelled, so the next press opens the sub-page
					// through the hasUpload branch of onClick.
					if (licenceType == 1) { //注册四要素此处为上传副页
						Button btnOK = (Button) VehicleLicenceGatherActivity.this.findViewById(R.id.btn_ok);
						btnOK.setText("副页拍照");
					}else if(licenceType == 2) {//注册三要素此处为上传
						// For type 2 the upload completes the flow: it returns status 1 and
						// finishes.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("status",1);
						bundle.putString("plate_number",licenceNo.getText().toString().trim());
						bundle.putString("dateOfIssue",issueDate.getText().toString().trim());
						bundle.putString("registDate", registerDate.getText().toString().trim());
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}

			@Override
			public void onTaskFail(String errorCode, String errorMessage) {
				super.onTaskFail(errorCode, errorMessage);
				isAllOver=false;
			}
		}.show();

	}

	/**
	 * 展示选择时间
	 * @param title
	 * @param titleView
	 * @param isreturn (true则只能选now之后的时间，否则只能选now之前的时间)
	 */
	private void selectDateDialog(String title, final int titleView,final boolean isreturn) {
		// Opens the picker at the date already in the target TextView when that text parses as
		// yyyy-MM-dd, and at today otherwise.
		View dateView = View.inflate(this, R.layout.date_picker, null);
		final DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.date_picker);
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
		Calendar ce = Calendar.getInstance();
		if (!TextUtils.isEmpty(((TextView) findViewById(titleView)).getText().toString())) {
			try {
				ce.setTime(sdf.parse(((TextView) findViewById(titleView)).getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		datePicker.init(ce.get(Calendar.YEAR), ce.get(Calendar.MONTH), ce.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
				Calendar now = Calendar.getInstance();
				Calendar select = Calendar.getInstance();
				// Compares the picked day at 00:00:00 with the current time. With isreturn false,
				// as both callers pass, any day after today snaps back to today.
				select.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
				if(select.after(now)){
					if(!isreturn){
						// Passing this keeps the listener attached after re-initialising, so the
						// limit keeps applying to later changes.
						datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), this);
					}
				}else{
					// With isreturn true, any day up to and including today snaps back to today,
					// because today at midnight is already before now.
					if(isreturn){
						datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), this);
					}
				}
			}
		});
		new AlertDialog.Builder(this).setTitle(title)
				.setView(dateView).setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {//点击确认钮

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Writes the picked date as yyyy-MM-dd into the target view, the same
						// format that checkDatanew and the upload read back.
						Calendar select = Calendar.getInstance();
						select.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
						((TextView) findViewById(titleView)).setText(sdf.format(select.getTime()));

					}

				}).show();
	}

	@Override
	public void onBackPressed() {

		if (hasUpload) {
			Intent  intent=new Intent();
			Bundle  bundle=new Bundle();
			bundle.putInt("status", 2);
			// Each form value is added only when its view reference is set.
			if (licenceNo!=null){
				bundle.putString("plate_number",licenceNo.getText().toString().trim());
			}
			if(issueDate!=null){
				bundle.putString("dateOfIssue",issueDate.getText().toString().trim());
			}
			if(registerDate!=null){
				bundle.putString("registDate", registerDate.getText().toString().trim());
			}
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if(licenceType ==1) {
				//四要素(行驶证)
				bundle.putInt("status", 3);
			}else if(licenceType == 2){
                //三要素(临时车牌号)
				bundle.putInt("status", 4);
			}
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		// setResult is called before super.onBackPressed, so the result is in place when the
		// activity finishes.
		super.onBackPressed();
	}
}
