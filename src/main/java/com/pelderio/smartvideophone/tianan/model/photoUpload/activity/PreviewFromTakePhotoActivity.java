/*
 * Shows the stored photos of the current case and user whose types were passed in, using two
 * linked ViewPagers: a strip of type labels and a pager of the photos themselves. initViews must
 * run before initEvents, which queries the database, orders the rows as type 14, then type 15,
 * then the other types in ascending numeric order, and builds both pagers from that order. The two
 * page listeners keep the label strip and the photo pager in step, with isBodyScrolled deciding
 * which pager leads. Deleting a photo removes its row and rebuilds everything by running initViews
 * and initEvents again.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.PreviewFromItemActivityViewPagerAdapter;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.TakePhotoViewPagerAdapter;
import com.pelderio.smartvideophone.tianan.model.photoUpload.db.DBMobileUploadImg;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.MobileUploadImgDto;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.PathDto;
import com.pelderio.smartvideophone.tianan.model.photoUpload.view.DeletePictureDialog;
import com.pelderio.smartvideophone.tianan.utils.DataUtils;
import com.pelderio.smartvideophone.tianan.utils.UserDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PreviewFromTakePhotoActivity extends CheWWBaseActivity implements
		View.OnClickListener {

	private ViewPager previewfromtakephoto_viewpager_title;
	private ViewPager previewfromtakephoto_viewpager_body;
	private Button previewfromtakephoto_back;
	private Button previewfromtakephoto_delete;
	private LinearLayout previewfromtakephoto_title;
	private ImageView itemPreviewFromItemActivity_iv;

	private TakePhotoViewPagerAdapter titleadapter;
	private PreviewFromItemActivityViewPagerAdapter activityViewPagerAdapter;

	private ArrayList<View> titleviewList;
	private ArrayList<View> bodyviewList;
	/**
	 * Reused for every inflated label view, so after the label loop it still holds the last type's
	 * label.
	 */
	private View titleview;
	private View bodyview;
	private TextView viewpager_tv;

	/**
	 * Query rows after reordering; index i here matches page i of the photo pager and entry i of
	 * pathDtoList.
	 */
	private List<MobileUploadImgDto> MobileUploadImgDtoList;
	private DataUtils dataUtils;
	/**
	 * Display names of the types in photo order, each run of equal names kept once; label i sits
	 * at titleviewList index i + 1, behind the blank first entry.
	 */
	private ArrayList<String> photoTypeList;
	private LayoutInflater inflater;

	private Context context;
	private Bitmap smallBitmap;
	private String caseNumber;
	private DBMobileUploadImg dbMobileUploadImg;
	private String phoneNo;

	int TypeIndex = 0;
	/**
	 * Set by the photo pager's scroll and cleared by the label pager's scroll, so it tells which
	 * pager the user moved last.
	 */
	private boolean isBodyScrolled;
	private boolean pageFlag;
	private int lastValue = -1;
	/**
	 * Last selected photo page; deletePic uses it to return to roughly the same spot after
	 * rebuilding.
	 */
	private int adapterCurrentPage = 0;

	/**
	 * Created once for the activity's life, so it has to be cleared before initEvents runs again,
	 * or the pages would double.
	 */
	private ArrayList<PathDto> pathDtoList = new ArrayList<PathDto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewfromtakephoto);

		context = getApplicationContext();
		initViews();
		initEvents();
	}

	@SuppressWarnings("deprecation")
	protected void initViews() {
		UserDataUtils dataUtils = new UserDataUtils(context);
		phoneNo = dataUtils.getUserCode();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// Missing key gives an empty case number, which then matches only rows whose CaseNo is the
		// empty string.
		caseNumber = sp.getString("caseNumber", "");

		previewfromtakephoto_viewpager_title = (ViewPager) findViewById(R.id.previewfromtakephoto_viewpager_title);
		previewfromtakephoto_title = (LinearLayout) findViewById(R.id.previewfromtakephoto_title);

		previewfromtakephoto_viewpager_body = (ViewPager) findViewById(R.id.previewfromtakephoto_viewpager_preview);
		previewfromtakephoto_back = (Button) findViewById(R.id.previewfromtakephoto_back);
		previewfromtakephoto_delete = (Button) findViewById(R.id.previewfromtakephoto_delete);
	}

	protected void initEvents() {

		previewfromtakephoto_back.setOnClickListener(this);
		previewfromtakephoto_delete.setOnClickListener(this);

		dbMobileUploadImg = new DBMobileUploadImg(context);
		dataUtils = new DataUtils();
		String imgType = "";
		List<String> noTypeList = getIntent().getStringArrayListExtra(
				"photoTypeList");
		// Each type name becomes a quoted SQL literal with a trailing comma; for example two names
		// mapping to codes 14 and 3 give '14','3', before trimming.
		for (String string : noTypeList) {
			String typeCode = dataUtils.ImageType2code(string);
			imgType += DatabaseUtils.sqlEscapeString(String.valueOf(typeCode))
					+ ",";
		}
		// Drops the last comma, so the list needs at least one type name.
		String string = imgType.substring(0, imgType.length() - 1);

		String condition = "CaseNo = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(caseNumber))
				+ " and Mobile = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(phoneNo))
				+ " and ImgType in (" + string
				+ ")  order by ImgType ASC ";

		Log.i("sql", condition);
		try {
			MobileUploadImgDtoList = dbMobileUploadImg
					.queryImageByCondition(condition);

			// 根据图片的类型显示ViewPager界面
			if (null != MobileUploadImgDtoList
					&& MobileUploadImgDtoList.size() > 0) {

				// 初始化viewlist
				titleviewList = new ArrayList<View>();
				// Blank first page of the label strip, which keeps the first real label at index
				// 1.
				titleview = inflater.inflate(R.layout.item_viewpager, null);
				titleviewList.add(titleview);
				bodyviewList = new ArrayList<View>();
				photoTypeList = new ArrayList<String>();

				// 类型14、15排在最前，其余按类型排序
				List<MobileUploadImgDto> mobileUploadImgDtoList = new ArrayList<MobileUploadImgDto>();
				List<MobileUploadImgDto> mobileUploadImgDtoList_12 = new ArrayList<MobileUploadImgDto>();
				List<MobileUploadImgDto> mobileUploadImgDtoList_13 = new ArrayList<MobileUploadImgDto>();

				// Stores the numeric type in flag and splits off types 14 and 15; the row's type
				// code must parse as an integer or the catch below ends the build.
				for (int i = 0; i < MobileUploadImgDtoList.size(); i++) {

					String type = MobileUploadImgDtoList.get(i).getImgType();
					MobileUploadImgDtoList.get(i).setFlag(
							Integer.parseInt(type));
					if (MobileUploadImgDtoList.get(i).getFlag() == 14) {
						mobileUploadImgDtoList_12
								.add(MobileUploadImgDtoList.get(i));
						continue;
					}
					if (MobileUploadImgDtoList.get(i).getFlag() == 15) {
						mobileUploadImgDtoList_13
								.add(MobileUploadImgDtoList.get(i));
						continue;
					}
					mobileUploadImgDtoList.add(MobileUploadImgDtoList.get(i));
				}
				// Sort is stable, so rows of the same type keep their query order; e.g. types 3,
				// 14, 2, 15 end up as 14, 15, 2, 3.
				Collections.sort(mobileUploadImgDtoList,
						new MobileUploadImgDtoComparator());
				MobileUploadImgDtoList.clear();
				for (int i = 0; i < mobileUploadImgDtoList_12.size(); i++) {
					MobileUploadImgDtoList.add(mobileUploadImgDtoList_12.get(i));
				}
				for (int i = 0; i < mobileUploadImgDtoList_13.size(); i++) {
					MobileUploadImgDtoList.add(mobileUploadImgDtoList_13.get(i));
				}
				for (int i = 0; i < mobileUploadImgDtoList.size(); i++) {
					MobileUploadImgDtoList.add(mobileUploadImgDtoList.get(i));
				}

				// Only a name that differs from the previous row's name is added, so each type
				// gets one label as long as equal types are adjacent, which the sort above
				// ensures.
				for (int i = 0; i < MobileUploadImgDtoList.size(); i++) {
					Log.i("MobileUploadImgDtoList",
							MobileUploadImgDtoList.get(i).getImgType());
					if (i == 0) {
						photoTypeList.add(dataUtils
								.code2ImageType(MobileUploadImgDtoList.get(i)
										.getImgType()));
					} else {
						String photoType = dataUtils
								.code2ImageType(MobileUploadImgDtoList.get(i)
										.getImgType());
						String currentValue = photoType;
						String formerValue = dataUtils
								.code2ImageType(MobileUploadImgDtoList
										.get(i - 1).getImgType());
						if (!currentValue.equals(formerValue)) {
							photoTypeList.add(currentValue);
						}
					}
				}

				// 根据需要，给list添加view对象

				for (String typeString : photoTypeList) {
					titleview = inflater.inflate(R.layout.item_viewpager, null);
					viewpager_tv = (TextView) titleview
							.findViewById(R.id.viewpager_tv);
					viewpager_tv.setText(typeString);
					titleview.setTag(typeString);
					titleviewList.add(titleview);
				}

				// Appends the last label view once more, so with n types the list holds n + 2
				// entries.
				titleviewList.add(titleview);

				titleadapter = new TakePhotoViewPagerAdapter(titleviewList);
				previewfromtakephoto_viewpager_title.setAdapter(titleadapter);

				// Starting highlight: the first type label yellow, the next entry white.
				View viewzhuc = titleviewList.get(1);
				View viewzhengj = titleviewList.get(2);

				TextView textviewzhuc = (TextView) viewzhuc
						.findViewById(R.id.viewpager_tv);
				TextView textviewzhengj = (TextView) viewzhengj
						.findViewById(R.id.viewpager_tv);

				textviewzhuc.setTextColor(Color.YELLOW);

				textviewzhengj.setTextColor(Color.WHITE);


				// The first photo starts marked as shown; onPageSelected later moves this mark.
				for (int i = 0; i < MobileUploadImgDtoList.size(); i++) {
					PathDto pathDto = new PathDto();
					pathDto.setFilepath("file://"
							+ MobileUploadImgDtoList.get(i).getImgPath());
					if (i == 0) {
						pathDto.setIsshow(true);
					} else {
						pathDto.setIsshow(false);
					}
					pathDtoList.add(pathDto);
				}

				activityViewPagerAdapter = new PreviewFromItemActivityViewPagerAdapter(
						pathDtoList, PreviewFromTakePhotoActivity.this);

				previewfromtakephoto_viewpager_body
						.setAdapter(activityViewPagerAdapter);

				isLastPage();
			} else {
				// No matching photos: the screen closes at once with a short toast.
				finish();
				Toast.makeText(PreviewFromTakePhotoActivity.this, "暂无相关图片", 0)
						.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the two pagers together; the listeners read fields that initEvents has just filled.
	 */
	private void isLastPage() {
		previewfromtakephoto_viewpager_body
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						adapterCurrentPage = position;
						// Clears every mark and sets only the selected one, so exactly one PathDto
						// is marked as shown.
						for (int i = 0; i < pathDtoList.size(); i++) {
							pathDtoList.get(i).setIsshow(false);
						}
						pathDtoList.get(position).setIsshow(true);
						activityViewPagerAdapter.notifyDataSetChanged();
						// Label page i puts photoTypeList[i] at the highlighted spot, because
						// changTextColor paints index position + 1 yellow and labels start at
						// index 1.
						if (position == 0) {
							previewfromtakephoto_viewpager_title
									.setCurrentItem(0);
							@SuppressWarnings("unused")
							String imgType = dataUtils
									.code2ImageType(MobileUploadImgDtoList.get(
											position).getImgType());
						} else {
							if (position < MobileUploadImgDtoList.size()) {
								String imgType = dataUtils
										.code2ImageType(MobileUploadImgDtoList
												.get(position).getImgType());
								for (int i = 0; i < photoTypeList.size(); i++) {
									if (imgType.equals(photoTypeList.get(i))) {
										previewfromtakephoto_viewpager_title
												.setCurrentItem(i);
									}
								}
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						isBodyScrolled = true;
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// pageFlag is false while the user drags and true once the pager settles
						// or is idle.
						switch (state) {
						case ViewPager.SCROLL_STATE_DRAGGING:
							pageFlag = false;
							break;
						// 滑动状态停止并且滑动到最后一页.当不能滑动的时候会回调这个方法.
						// 当pageFlag为false的时候.并且不能滑动的时候.这时候是滑动到了最右边.
						case ViewPager.SCROLL_STATE_IDLE:
							if (previewfromtakephoto_viewpager_body
									.getCurrentItem() == previewfromtakephoto_viewpager_body
									.getAdapter().getCount() - 1
									&& !pageFlag) {
							}
							pageFlag = true;
							break;
						// 当手抬起来。并且开始滑动，回调到这里
						case ViewPager.SCROLL_STATE_SETTLING:
							pageFlag = true;
							break;
						}
					}
				});

		// 为顶端标签设置监听事件
		previewfromtakephoto_viewpager_title
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						changTextColor(position);
						// Positions at or past the label count are trailing entries with no type
						// to jump to.
						if (position >= photoTypeList.size())
							return;
						String string = dataUtils.ImageType2code(photoTypeList
								.get(position));
						// Only a move started on the label strip drives the photo pager; a label
						// change caused by swiping photos does not jump back to the type's first
						// photo.
						if (!isBodyScrolled) {
							for (int i = 0; i < MobileUploadImgDtoList.size(); i++) {
								String imgType = MobileUploadImgDtoList.get(i)
										.getImgType();
								// Jumps to the first photo of the chosen type, since rows of one
								// type are adjacent.
								if (imgType.equals(string)) {
									previewfromtakephoto_viewpager_body
											.setCurrentItem(i);
									return;
								}
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						isBodyScrolled = false;
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

	}

	@SuppressLint("ResourceAsColor")
	private void changTextColor(int position) {
		View viewfirst = null;
		View viewone = null;
		View viewtwo = null;
		if (position == 0) {

			viewfirst = titleviewList.get(position);

			viewone = titleviewList.get(position + 1);
			viewtwo = titleviewList.get(position + 2);
			TextView tvone = (TextView) viewone.findViewById(R.id.viewpager_tv);
			TextView tvtwo = (TextView) viewtwo.findViewById(R.id.viewpager_tv);

			tvone.setTextColor(Color.YELLOW);
			tvtwo.setTextColor(Color.WHITE);
			TextView tv = (TextView) viewfirst.findViewById(R.id.viewpager_tv);
		} else if (position == titleviewList.size() - 2) {

			viewtwo = titleviewList.get(titleviewList.size() - 3);
			viewone = titleviewList.get(titleviewList.size() - 2);

			TextView tvone = (TextView) viewone.findViewById(R.id.viewpager_tv);
			TextView tvtwo = (TextView) viewtwo.findViewById(R.id.viewpager_tv);

			tvone.setTextColor(Color.YELLOW);
			tvtwo.setTextColor(Color.GREEN);
		} else {

			// Stops when there is no entry after position to highlight.
			if (position + 1 >= titleviewList.size()) {
				return;
			}
			viewfirst = titleviewList.get(position);
			viewone = titleviewList.get(position + 1);
			if (position + 2 < titleviewList.size()) {
				viewtwo = titleviewList.get(position + 2);
			}

			TextView tvfirst = (TextView) viewfirst
					.findViewById(R.id.viewpager_tv);
			TextView tvone = (TextView) viewone.findViewById(R.id.viewpager_tv);
			TextView tvtwo;
			if (null != viewtwo) {
				tvtwo = (TextView) viewtwo.findViewById(R.id.viewpager_tv);

				// The blank first entry has no text, so it and the entry two ahead are left as
				// they are.
				if (!TextUtils.isEmpty(tvfirst.getText().toString().trim())) {
					tvtwo.setTextColor(Color.WHITE);
				}
			}

			if (!TextUtils.isEmpty(tvfirst.getText().toString().trim())) {
				tvfirst.setTextColor(Color.GREEN);
			}
			tvone.setTextColor(Color.YELLOW);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previewfromtakephoto_back:
			finish();
			break;
		case R.id.previewfromtakephoto_delete:
			showDeletePictureDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除图片
	 */
	private void showDeletePictureDialog() {
		DeletePictureDialog.CheckCaseDialogBuilder builder = new DeletePictureDialog.CheckCaseDialogBuilder(
				this);
		builder.setButton1(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				deletePic();
			}

		});

		builder.setButton2(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		builder.create().show();
	}

	private void deletePic() {
		// Page index equals the index in MobileUploadImgDtoList, since both were built in the same
		// order.
		int position = previewfromtakephoto_viewpager_body.getCurrentItem();

		MobileUploadImgDto mobileUploadImgDto = MobileUploadImgDtoList
				.get(position);

		// Rows are matched by file path, so any row sharing that path goes too.
		dbMobileUploadImg.deleteByPath(mobileUploadImgDto.getImgPath());

		MobileUploadImgDtoList.clear();
		pathDtoList.clear();
		// Re-queries and rebuilds both pagers; if nothing is left, initEvents closes the screen.
		initViews();
		initEvents();
		// ViewPager clamps an index past the end, so deleting the last photo lands on the new last
		// one.
		previewfromtakephoto_viewpager_body
				.setCurrentItem(adapterCurrentPage);

	}

	/**
	 * Orders by the numeric flag set in initEvents, smallest first; equal flags compare as 0.
	 */
	public static class MobileUploadImgDtoComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			MobileUploadImgDto imgDto1 = (MobileUploadImgDto) lhs;
			MobileUploadImgDto imgDto2 = (MobileUploadImgDto) rhs;
			if (imgDto1.getFlag() < imgDto2.getFlag()) {
				return -1;
			} else if (imgDto1.getFlag() == imgDto2.getFlag()) {
				return 0;
			} else if (imgDto1.getFlag() > imgDto2.getFlag()) {
				return 1;
			}
			return 0;
		}
	}
}
