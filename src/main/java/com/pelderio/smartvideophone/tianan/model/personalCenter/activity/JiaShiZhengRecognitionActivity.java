/*
 * Scans a driving licence through a card-scan activity, fills the form from the recognised fields,
 * checks the validity data, then uploads the captured image and broadcasts the form values.
 * onCreate runs initViews, which also launches the scanner through initEvents, and then initData,
 * which asks the server for the licence-class list that onSuccess loads into the spinner.
 * onActivityResult stores the image path, sets hasTakePic and fills the fields. The action button
 * validates the form and calls ImageUpload, whose dialog sends ACTION_RESULT_JIA_SHI_ID_ZHU_YE
 * only when no upload task failed. The scan folder is created in initViews and deleted in
 * onDestroy.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.Adapter_BankInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.message.MessageReceiver;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.GetOcrConstantRequest;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OCRUploadRequestModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OcrConstantDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OrcMobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.OcrConstantResponseModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.model.personalCenter.view.YearMonthSelector;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.ImgWaterMarkUtil;
import com.pelderio.smartvideophone.tianan.utils.UserDataUtils;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.pelrofen.dlcardscansdk.ISCardScanActivity;
import com.pelrofen.dlcardscansdk.ResultData;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class JiaShiZhengRecognitionActivity extends CheWWBaseActivity implements View.OnClickListener{
	private static final String TAG = "JiaShiZhengRecognitionActivity";
	private FilterEditText mjszhao;// 驾驶证号
	private FilterEditText mjszname;// 驾驶证名称
	private Spinner mzhunjiachexing; // 准驾车型
	private TextView mjszfirstdate; // 初次领证日期
	private TextView mjszqishidate; // 有效期限起始日
	private FilterEditText myouxiaoqixian;// 有效期限
	private ImageView mimg; // 图片
    private LinearLayout lingZhengLayout;
    private LinearLayout zhunJiaLayout;
    private LinearLayout youXiaoQiLayout;
    private LinearLayout youXiaoXianLayout;
	/**
	 * Set from the scanner result in onActivityResult; ImageUpload builds a File from it, so it is
	 * only meaningful once hasTakePic is true.
	 */
	private String mTakePicPath = null;
	/**
	 * Spinner backing list; initData and onSuccess both put the "请选择" placeholder at index 0, so
	 * spinner positions (also broadcast on upload) are one higher than indexes in the server list.
	 */
	private List<OcrConstantDto> mzhunjiachexinglist;
	private ProgressDialog progressDialog;
	public static final String REQUEST_GET_OCR_CONSTANT = SurveyUrl.RegistInfonew + "getOcrConstant.action";
	private ProgressDialog logoutdialog;
	/**
	 * Relative upload path, appended to SurveyUrl.RegistInfonew when the upload dialog is created.
	 */
	private String UPDATEUSERIMAGE = "uploadOcrImageServlet51.action";
	/**
	 * Becomes true only after a successful scan with a non-null result and is never reset, so
	 * later failed rescans keep the earlier image.
	 */
	private boolean hasTakePic;// 是否已拍照
	/**
	 * Created lazily and shared by both date fields; its callback is replaced on every show so it
	 * writes to the field last tapped.
	 */
	private YearMonthSelector mDatePickerDialog;
	public static final String ACTION_RESULT_JIA_SHI_ID_ZHU_YE = "ACTION_RESULT_JIA_SHI_ID_ZHU_YE";

	private static final int REQ_CODE_CAPTURE = 100;

	/**
	 * Resolved once when the class loads; DIR_MAIN below is the folder the scanner saves images
	 * into.
	 */
	private static final String DIR_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String DIR_MAIN = DIR_STORAGE + File.separator + "DLCard" + File.separator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.caller);
		// initViews runs first and already launches the scanner, so the licence-class request in
		// initData goes out while the scan screen is open.
		initViews();
		initData();

	}

	protected void initViews() {
        zhunJiaLayout = findViewById(R.id.zhunJiaLayout);
        lingZhengLayout = findViewById(R.id.lingZhengLayout);
        youXiaoQiLayout = findViewById(R.id.youXiaoQiLayout);
        youXiaoXianLayout = findViewById(R.id.youXiaoXianLayout);
		mjszhao = (FilterEditText) findViewById(R.id.oc_jsz_num);
		mjszname = (FilterEditText) findViewById(R.id.oc_jsz_name);
		mjszfirstdate = (TextView) findViewById(R.id.oc_jsz_first);
		mjszfirstdate.setOnClickListener(this);
		mjszqishidate = (TextView) findViewById(R.id.oc_jsz_youxiao);
		mjszqishidate.setOnClickListener(this);
		myouxiaoqixian = (FilterEditText) findViewById(R.id.oc_jsz_youxiaoqixian);
		mimg = (ImageView) findViewById(R.id.img);
		mzhunjiachexing = (Spinner) findViewById(R.id.label_zhunjiachexing);

		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.tit_back).setOnClickListener(this);
        mimg.setOnClickListener(this);
		// 不存在则创建
		CreateFile.createDir(DIR_MAIN);
		// Applies the "dataOne" layout choice and starts the first scan.
		initEvents();
	}

	protected void initData() {
		// Gives the spinner a placeholder item before the server list arrives; a scan result that
		// returns before onSuccess can only match this placeholder.
		mzhunjiachexinglist = new ArrayList<>();
		OcrConstantDto dto = new OcrConstantDto();
		dto.setPname("请选择");
		mzhunjiachexinglist.add(0, dto);
		Adapter_BankInfo mBankInfoadapter = new Adapter_BankInfo(this, mzhunjiachexinglist);
		mzhunjiachexing.setAdapter(mBankInfoadapter);

		GetOcrConstantRequest request = new GetOcrConstantRequest();
		request.setConstantType("2");
		// The response is handled in onSuccess; LoadingStyle.NOTHING asks the base activity for no
		// loading indicator.
		request(REQUEST_GET_OCR_CONSTANT, request, OcrConstantResponseModel.class, LoadingStyle.NOTHING);
	}

	@Override
	public void onSuccess(BaseRequest baseRequest, BaseResponse response) {
		super.onSuccess(baseRequest, response);

		if (response instanceof OcrConstantResponseModel) {// 准驾车型
			OcrConstantResponseModel responseModel = (OcrConstantResponseModel) response;
			List<OcrConstantDto> infos = responseModel.getConstantList();
			// A missing list leaves the current spinner contents in place and only shows a
			// message.
			if (infos == null) {
				MessageReceiver.msg("准驾车型数据异常");
				return;
			}
			// The list is rebuilt rather than appended so the placeholder stays at index 0 and
			// earlier server entries are not duplicated.
			mzhunjiachexinglist.clear();
			OcrConstantDto dto = new OcrConstantDto();
			dto.setPname("请选择");
			mzhunjiachexinglist.add(0, dto);
			mzhunjiachexinglist.addAll(infos);
			Adapter_BankInfo mBankInfoadapter = new Adapter_BankInfo(this, mzhunjiachexinglist);
			mzhunjiachexing.setAdapter(mBankInfoadapter);
		}
	}

	protected void initEvents() {
		// "1" shows the four optional layouts, "2" hides them; a missing or other value leaves the
		// layout as inflated.
		String temp = getIntent().getStringExtra("dataOne");
		if (temp != null) {
			switch (temp) {
			case "1":
                zhunJiaLayout.setVisibility(View.VISIBLE);
                lingZhengLayout.setVisibility(View.VISIBLE);
                youXiaoQiLayout.setVisibility(View.VISIBLE);
                youXiaoXianLayout.setVisibility(View.VISIBLE);
				break;
			case "2":
                zhunJiaLayout.setVisibility(View.GONE);
                lingZhengLayout.setVisibility(View.GONE);
                youXiaoQiLayout.setVisibility(View.GONE);
                youXiaoXianLayout.setVisibility(View.GONE);
				break;
			}
		}

		startScanning();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the scan folder, including the image that was uploaded.
		CreateFile.deleteDir(DIR_MAIN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:

			if (!hasTakePic) {

				MessageReceiver.msg("请拍照");
				return;
			}
			// The date and term checks run only when the "from" extra is absent; with it, any
			// scanned image goes straight to upload.
			if (getIntent().getStringExtra("from") == null) {
				String mjszqishidateText = mjszqishidate.getText().toString();
				Date currentTime = new Date();

				if (!TextUtils.isEmpty(myouxiaoqixian.getText().toString())) {
					// Only 1 to 20 is accepted; "25" or "0" stops here with a message.
					int expired = Integer.valueOf(myouxiaoqixian.getText().toString());
					if (expired > 20 || expired < 1) {
						MessageReceiver.msg("有效期限在 1~20 之间 请核对");
						return;
					}
				}

				// Text longer than a plain date is read as a range "start至end" and the part after
				// "至" is the expiry, e.g. "2015-03-01至2021-03-01" gives "2021-03-01". Expiry only
				// shows a toast and does not block the upload.
				if (mjszqishidateText.length() > 10) {
					String timeStr = mjszqishidateText.split("至")[1];
					Date earlierTime = DateUtil.strToDate(timeStr);
					if (currentTime.getTime() > earlierTime.getTime()) {
						Toast.makeText(JiaShiZhengRecognitionActivity.this, "驾驶证过期请复核", Toast.LENGTH_SHORT).show();
					}
				} else {

					// Otherwise the expiry is the start date plus the term in years: start
					// "2015-03-01" with term "6" (any "年" stripped) gives "2021-03-01", compared
					// with now.
					String years = myouxiaoqixian.getText().toString().replace("年", "");
					Date earlierTime = DateUtil.strToDate(mjszqishidateText);
					if (earlierTime != null && !"".equals(years)) {
						earlierTime.setYear(earlierTime.getYear() + Integer.valueOf(years));
						if (currentTime.getTime() > earlierTime.getTime()) {
							Toast.makeText(JiaShiZhengRecognitionActivity.this, "驾驶证过期请复核", Toast.LENGTH_SHORT).show();
						}
					}
				}

				// The completeness check comes after the expiry check, so both the expiry toast
				// and "请完善信息" can appear for one tap.
				if (TextUtils.isEmpty(mjszqishidate.getText().toString())
						|| TextUtils.isEmpty(myouxiaoqixian.getText().toString())) {
					Toast.makeText(JiaShiZhengRecognitionActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
					return;
				}

			}

			// ImageUpload reads only the shot place from this object; the case fields come from
			// the launching intent's extras.
			OrcMobileUploadImgDto mOcrImg = new OrcMobileUploadImgDto();
			String caseNo = getIntent().getStringExtra("caseNo");
			String caseUuid = getIntent().getStringExtra("caseUuid");
			String licenseNo = getIntent().getStringExtra("licenseNo");
			mOcrImg.setCaseNo(caseNo);

			mOcrImg.setCaseUuid(caseUuid);
			mOcrImg.setLicenseNo(licenseNo);
			String location = LocationUtils.getInstance().getLocation();
			// When location lookup returns its failure text, the shot place is left unset.
			if (!location.equals("获取位置信息失败")) {
				mOcrImg.setShotPlace(location);
			}

			ImageUpload(mOcrImg);
			break;
            // Tapping the image rescans; a new successful result overwrites the path and the
            // fields that came back non-empty.
            case R.id.img:
                startScanning();
                break;
		case R.id.oc_jsz_first: {

			// The date text is expected as "year-month-day"; an empty field makes
			// showDatePickerDialog fall back to today.
			String value = mjszfirstdate.getText().toString();
			String y = "";
			String m = "";
			String d = "";
			if (!TextUtils.isEmpty(value)) {
				String[] temp = value.split("-");
				y = temp[0];
				m = temp[1];
				d = temp[2];
			}
			showDatePickerDialog(y, m, d, true, mjszfirstdate);

		}
			break;
		case R.id.oc_jsz_youxiao: {

			String value = mjszfirstdate.getText().toString();
			String y = "";
			String m = "";
			String d = "";
			if (!TextUtils.isEmpty(value)) {
				String[] temp = value.split("-");
				y = temp[0];
				m = temp[1];
				d = temp[2];
			}
			showDatePickerDialog(y, m, d, true, mjszqishidate);

		}
			break;
		case R.id.tit_back:
			finish();
			break;
		}

	}

	/**
	 * Starts the scanner with the image folder, frame colours, app key and hint; the result
	 * returns in onActivityResult under REQ_CODE_CAPTURE.
	 */
	private void startScanning() {
		Intent intent = new Intent(JiaShiZhengRecognitionActivity.this, ISCardScanActivity.class);

		// 保存图片路径。识别成功后，保存驾驶证照片图片文件到本地。
		intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_MAIN);

		// 扫描框线条匹配到驾驶证边缘的颜色
		intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xffff0000);// 0xAARRGGBB

		// 扫描框线条正常显示时的颜色
		intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xff00ff00);// 0xAARRGGBB

		// 授权AppKey
		intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");

		intent.putExtra("EXTRA_KEY_TIPS", "请将驾驶证放在框内识别");//框内提示语
		startActivityForResult(intent, REQ_CODE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_CODE_CAPTURE) {
			// Success with a null result returns without changes; cancelling closes this page too;
			// any other code shows the error code extra, 0 if absent.
			if (resultCode == Activity.RESULT_OK) {

                ResultData result = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                if (result == null) {
                    return;
                }
                // The scanner saved this image under DIR_MAIN; it is the file uploaded later.
                mTakePicPath= data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                hasTakePic=true;
                ImgWaterMarkUtil.showRecognizeResult(null,mTakePicPath, mimg);
                showResult(result);

			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			} else {
				if (data != null) {
					int errorCode = data.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0);
					Toast.makeText(this, "Error >>> " + errorCode, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 显示扫描结果
	 *
	 * @param result 扫描结果
	 */
    private void showResult(ResultData result) {

        if (!TextUtils.isEmpty(result.getId())) {
			mjszhao.setText(result.getId());
		}

		if (!TextUtils.isEmpty(result.getName())) {
			mjszname.setText(result.getName());
		}

		if (!TextUtils.isEmpty(result.getIssuedate())) {
			mjszfirstdate.setText(result.getIssuedate());
		}

		if (!TextUtils.isEmpty(result.getDrivetype())) {
			String catalog = result.getDrivetype();
			// The licence class is matched by exact name against the spinner list; with no match
			// the current selection stays.
			for (int i = 0; i < mzhunjiachexinglist.size(); i++) {
				if (catalog.equals(mzhunjiachexinglist.get(i).getPname())) {
					mzhunjiachexing.setSelection(i);
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(result.getValidfrom())) {
			mjszqishidate.setText(result.getValidfrom());
		}

		// With both dates present the term is the difference of the two values from
		// DateUtil.strToYearMonthDay; otherwise the validity text is used with the localized year
		// word removed.
		if (!TextUtils.isEmpty(result.getValidfrom()) && !TextUtils.isEmpty(result.getValidfor())) {
			int forYear = DateUtil.strToYearMonthDay(result.getValidfor());
			int fromYear = DateUtil.strToYearMonthDay(result.getValidfrom());
			int diffYear = forYear - fromYear;
			myouxiaoqixian.setText(String.valueOf(diffYear));
		} else if (!TextUtils.isEmpty(result.getValidity())) {
			String diffYear = result.getValidity().replace(getString(R.string.year), "");
			myouxiaoqixian.setText(diffYear);
		}

	}

	/**
	 * Reads only the image bounds first; returns null when they cannot be read.
	 */
	public static Bitmap loadResizedBitmap(String filename, int width, int height, boolean exactFit) {
		Bitmap bitmap = null;
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, bfo);

		if (bfo.outHeight > 0 && bfo.outWidth > 0) {
			bfo.inJustDecodeBounds = false;
			bfo.inSampleSize = 2;
			// The sample size grows from 2 while both scaled sides still exceed the target, then
			// steps back one. For 4000x3000 into 1000x750: 2 gives 2000x1500, 3 gives 1333x1000, 4
			// gives 1000x750 and stops, so 3 is used. If the loop never runs the size drops to 1,
			// a full decode.
			while (bfo.outWidth / bfo.inSampleSize > width && bfo.outHeight / bfo.inSampleSize > height) {
				bfo.inSampleSize++;
			}
			bfo.inSampleSize--;
			bitmap = BitmapFactory.decodeFile(filename, bfo);
			// exactFit stretches the decoded bitmap to exactly width by height, ignoring aspect
			// ratio.
			if (bitmap != null && exactFit) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
			}
		}
		return bitmap;
	}

	/**
	 * Builds "card" plus a 13-digit MMddHHmmssSSS timestamp plus a six-digit random number; 42 is
	 * padded to "000042", and six-digit numbers need no padding.
	 */
	public static synchronized String getPicFileName() {

		Random rnd = new Random();
		int num = rnd.nextInt(1000000);
		Date date = new Date();

		String r = num + "";
		switch (r.length()) {
		case 1:
			r = "00000" + r;
			break;
		case 2:
			r = "0000" + r;
			break;
		case 3:
			r = "000" + r;
			break;
		case 4:
			r = "00" + r;
			break;
		case 5:
			r = "0" + r;
			break;
		case 6:
			break;
		}
		SimpleDateFormat sfMMddHHmmssSSS = new SimpleDateFormat("MMddHHmmssSSS", Locale.getDefault());

		return String.format(Locale.ENGLISH, "card%s%s.jpg", sfMMddHHmmssSSS.format(date), r);
	}

	/**
	 * 上传图片
	 */
	private void ImageUpload(OrcMobileUploadImgDto bean) {
		File file = new File(mTakePicPath);
		// A single attachment model is queued, so the dialog runs one upload task for the scanned
		// image.
		List attachList = new ArrayList<>();
		final OCRUploadRequestModel view = new OCRUploadRequestModel();
		UserDataUtils ls = new UserDataUtils(this);
		view.setMobile(ls.getUserCode());
		view.setImgName(file.getName());
		view.setImgPath(mTakePicPath);
		view.setImgType("23");
		Date curDate = Calendar.getInstance().getTime();
		// Hour, minute and second are not zero-padded, so nine past five and seven seconds formats
		// as "5:9:7".
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd H:m:s");// 取时间
		String shotime = myFmt.format(curDate);
		view.setShotPlace(bean.getShotPlace());
		view.setShotTime(shotime);
		view.setFileFlag("0");
		// The storage key joins fixed parts with the mobile number held by ClientAppInfo.
		view.setOSSKey("MP,DeepRegist," + ClientAppInfo.getInstance().getMobile());
		attachList.add(view);
		new FileUploadDialog(JiaShiZhengRecognitionActivity.this, SurveyUrl.RegistInfonew + UPDATEUSERIMAGE, null,
				attachList, null) {

			// Cleared by any failed task; onTaskOver then skips the broadcast, so listeners only
			// get the form values when every task succeeded.
			private boolean isAllOver = true;

			@Override
			public void onTaskOver(String pathList) {
				super.onTaskOver(pathList);
				if (isAllOver) {
					Intent intent = new Intent(ACTION_RESULT_JIA_SHI_ID_ZHU_YE);
					intent.putExtra("mjszhao", mjszhao.getText().toString());
					intent.putExtra("mjszname", mjszname.getText().toString());
					// Sends the spinner position, where 0 means the placeholder is still selected.
					intent.putExtra("mzhunjiachexing", mzhunjiachexing.getSelectedItemPosition());
					intent.putExtra("mjszfirstdate", mjszfirstdate.getText().toString());
					intent.putExtra("mjszqishidate", mjszqishidate.getText().toString());
					intent.putExtra("myouxiaoqixian", myouxiaoqixian.getText().toString());
					JiaShiZhengRecognitionActivity.this.sendBroadcast(intent);
					MessageReceiver.msg("上传完成");
				}
			}

			@Override
			public void onTaskFail(String result, String path) {
				super.onTaskFail(result, path);
				isAllOver = false;
			}
		}.show();
	}

	protected void checkDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示一个日期弹出控件，默认取当前时间
	 * 
	 * @param year
	 * @param month
	 *            注意：月的取值范围是1-12
	 * @param day
	 *            注意：日的取值范围是1-31
	 * @param txtDate
	 *            选择完后对应的TextView控件
	 */
	private void showDatePickerDialog(String year, String month, String day, boolean isStartDate,
			final TextView txtDate) {
		// Calendar months are 0-based, so the month read from text is lowered by one: "2015-03-01"
		// gives y 2015, m 2, d 1. Today's date from Calendar is already 0-based.
		int y = 0;
		int m = 0;
		int d = 0;
		if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
			// 假如以前没有设置过日期，则默认为系统日期
			Calendar calendar = Calendar.getInstance();
			y = calendar.get(Calendar.YEAR);
			m = calendar.get(Calendar.MONTH);
			d = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			// 已设过日期，则显示上次设过的日期
			y = Integer.valueOf(year);
			m = Integer.valueOf(month) - 1;// 这里会-1
			d = Integer.valueOf(day);
		}

		if (mDatePickerDialog == null) {
			mDatePickerDialog = new YearMonthSelector(this, 0);
		}

		mDatePickerDialog.updateStartDate(y, m, d, isStartDate);
		mDatePickerDialog.setOnDateChangeCallBack(new YearMonthSelector.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, String year, String month, String days) {
				// The text is written as "year-month-days" from the selector's strings, the same
				// form the click handlers later split on "-".
				if (txtDate != null) {
					txtDate.setText(year + "-" + month + "-" + days);
				}
			}
		});
		mDatePickerDialog.show();
	}
}
