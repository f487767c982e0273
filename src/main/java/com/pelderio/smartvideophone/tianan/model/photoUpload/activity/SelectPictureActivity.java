/*
 * Lets the user pick photos from a folder list and stores each pick as a new image of a case. The
 * file list and case number come from the launching intent, and the case record is looked up from
 * the case number and a loss id. On completion each picked image is decoded, scaled, watermarked,
 * saved under an album folder on external storage and recorded with place and time; then a
 * broadcast goes out and the screen closes with result 1.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.dbControl.DanZhengDb;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengCaseModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.SelectPictureAdapter;
import com.pelderio.smartvideophone.tianan.utils.BitmapUtility;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.DateUtil;
import com.pelderio.smartvideophone.tianan.utils.ImageTool;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.utils.info.LocalFile;
import com.dalvitec.data.utils.ImagesUtils;
import com.dalvitec.data.utils.LocationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 从相册中选择图片存入数据库，关联到单证案件
 */
public class SelectPictureActivity extends CheWWBaseActivity implements
		View.OnClickListener {

	public static final String ACTION_SELECTED_OVER_IMAGE = "ACTION_SELECTED_OVER_IMAGE";
	private RecyclerView gridview;
	private SelectPictureAdapter adpater;
	private String caseNo;
	private List<LocalFile> list;
	private String TAG = "SelectPictureActivity";

	/**
	 * Fixed when the class loads; onCreate creates the album folder before anything is saved into
	 * it.
	 */
	private static final String DIR_STORAGE = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static final String DIR_MAIN = DIR_STORAGE + File.separator
			+ "AlbumPhoto" + File.separator;

	private DanZhengCaseModel danZhengCaseModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpicture);
		initViews();
		initEvents();

		// initEvents has already read caseNo from the extras, so this lookup must come after it.
		String lossUuid = getIntent().getStringExtra("lossUuid");
		danZhengCaseModel = DanZhengDb.getDanZhengCaseModel(caseNo, lossUuid);
		CreateFile.createDir(DIR_MAIN);

	}

	protected void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.complete).setOnClickListener(this);
		gridview = (RecyclerView) findViewById(R.id.gridview);
		gridview.setLayoutManager(new GridLayoutManager(this, 3));
	}

	@SuppressWarnings("unchecked")
	protected void initEvents() {
		Bundle extras = getIntent().getExtras();
		// The adapter shows this list, and its selections are indexes into it.
		list = (List<LocalFile>) extras.getSerializable("folder");
		caseNo = extras.getString("caseNo");

		adpater = new SelectPictureAdapter(this, list);
		gridview.setAdapter(adpater);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.complete:
			saveSelectPictureToDB();
			break;

		default:
			break;
		}
	}

	private void saveSelectPictureToDB() {
		if (list == null || list.size() <= 0) {
			ToastUtil.msg("异常");
			return;
		}
		// Selected items come back as index strings; e.g. "4" means list.get(4).
		ArrayList<String> pathList = (ArrayList<String>) adpater.getSelectItems();
		if (pathList != null) {
			for (int i = 0; i < pathList.size(); i++) {
				int index = Integer.valueOf(pathList.get(i));
				String path = list.get(index).getAbsolutePath();

				Bitmap bitmap = BitmapUtility.loadBitmap(path);
				// Fitted to a 720 by 1280 box before the watermark is drawn.
				Bitmap bitmap2 = ImageTool.suitBitmap(bitmap, 720, 1280);
				Bitmap bitmap3 = ImagesUtils.getInstance()
						.setupWaterMarkBitmap(bitmap2);
				// Every copy is written under the album folder with an album_ prefix, leaving the
				// picked original file untouched.
				String imgNewPath = DIR_MAIN + "album_"
						+ CreateFile.getPicFileName();

				CreateFile.saveImg(imgNewPath, bitmap3);
				DanZhengImageModel imageModel = new DanZhengImageModel();
				imageModel.setDanZhengCaseModel(danZhengCaseModel);
				Log.i(TAG, "imgNewPath====" + imgNewPath);
				imageModel.setDataPath(imgNewPath);
				imageModel.setShotPlace(LocationUtils.getInstance()
						.getLocation());
				String formatDate = DateUtil.formatDateFull(Calendar
						.getInstance().getTime());
				imageModel.setShotTime(formatDate);
				imageModel.save();

				// The decoded and watermarked bitmaps are freed in each pass of the loop, not
				// after it.
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				if (bitmap3 != null) {
					if (!bitmap3.isRecycled()) {
						bitmap3.recycle();
					}
				}
			}

			// An empty but non-null selection still sends the broadcast and closes with result 1.
			sendBroadcast(new Intent(ACTION_SELECTED_OVER_IMAGE));
			setResult(1);
			finish();
		} else {
			ToastUtil.msg("异常");
		}
	}
}
