/*
 * Binds a list of garages to rows of garage_list_item. Each row shows a logo, name, a star rating
 * derived from the score, address, distance and up to four tag labels. getView inflates a row only
 * once and keeps its views in a GarageViewHolder stored as the view's tag, so a recycled row just
 * reruns fillData. The holder is also the row's click listener. At click time it reads the
 * adapter's taskInfo and targetActivityTitle, set through the setters, to choose between a task
 * screen and the garage detail screen.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageListResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.view.CircleImageView;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 修理厂列表适配器
 */
public class GarageListAdapter extends BaseAdapter {

	private List<GarageListResponse.Garage> garageList;
	private Context context;
	private ET14TaskListResponse.TaskInfo taskInfo;
	private String targetActivityTitle;
	/**
	 * Shared by every row. The R.mipmap.image placeholder shows while a logo loads and when
	 * loading fails. Logos are cached in memory and on disk, and RGB_565 decodes at 2 bytes per
	 * pixel with no alpha.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.image)
		.showImageOnFail(R.mipmap.image)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	

	/**
	 * The list is kept as given, not copied, and must not be null, since getCount calls size on
	 * it.
	 */
	public GarageListAdapter(Context context, List<GarageListResponse.Garage> garageList) {
		this.context = context;
		this.garageList = garageList;
		
	}

	@Override
	public int getCount() {
		return garageList.size();
	}

	@Override
	public Object getItem(int position) {
		return garageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the slot and not the garage when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GarageViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its views. The holder goes in the tag,
		// so a recycled convertView gets it back without new lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.garage_list_item, null);
			holder = new GarageViewHolder();
			convertView.setTag(holder);
			holder.roundGarageImage = (CircleImageView) convertView.findViewById(R.id.round_garage_icon);
			holder.tvGarageName = (TextView) convertView.findViewById(R.id.tv_garage_name);
			holder.rbGarageEv = (RatingBar) convertView.findViewById(R.id.rb_garage_ev);
			holder.tvGarageEv = (TextView) convertView.findViewById(R.id.tv_garage_ev);
			holder.tvGarageAddress = (TextView) convertView.findViewById(R.id.tv_garage_address);
			holder.tvGarageDistance = (TextView) convertView.findViewById(R.id.tv_garage_distance);
			holder.garageTypeOne = (TextView) convertView.findViewById(R.id.garageTypeOne);
			holder.garageTypeTwo = (TextView) convertView.findViewById(R.id.garageTypeTwo);
			holder.garageTypeThree = (TextView) convertView.findViewById(R.id.garageTypeThree);
			holder.garageTypeFour = (TextView) convertView.findViewById(R.id.garageTypeFour);
			holder.rlGarage = (RelativeLayout) convertView.findViewById(R.id.rl_garage);
		} else {
			holder = (GarageViewHolder) convertView.getTag();
		}
		// Every call refills each field of the row, so nothing from the row's earlier garage
		// stays, unless the item is null and fillData returns early.
		holder.fillData(garageList.get(position));
		return convertView;
	}

	/**
	 * Dividing by 20 maps "100" to 5.0. Null or non-numeric input returns null instead of
	 * throwing, and callers read null as no rating.
	 */
	public static Float parseScore(String score) {
		if (score == null) {
			return null;
		}
		try {
			return Float.parseFloat(score) / 20;
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	/**
	 * Holds one row's views and the garage last bound to it, and acts as that row's click
	 * listener, so a click works on the garage shown.
	 */
	private class GarageViewHolder implements View.OnClickListener {

		CircleImageView roundGarageImage;
		TextView tvGarageName, tvGarageEv, tvGarageAddress, tvGarageDistance;
		TextView garageTypeOne,garageTypeTwo,garageTypeThree,garageTypeFour;
		RatingBar rbGarageEv;
		RelativeLayout rlGarage;
		GarageListResponse.Garage garage;

		public void fillData(GarageListResponse.Garage garage) {	
			// Under the ET_C style the fourth tag is hidden before the null check, so it is hidden
			// even for a null item.
			if(ETManage.getInstance().getCurrentEtStyle().equals("ET_C")) {
				garageTypeFour.setVisibility(View.GONE);
			}
			if (garage == null) {
				return;
			}
			this.garage = garage;
			// Loads asynchronously with the shared options and shows the placeholder until the
			// logo arrives or if it fails.
			ImageLoader.getInstance().displayImage(garage.getGarageLogo(), roundGarageImage, options);
			tvGarageName.setText(garage.getGarageName() == null ? "" : garage.getGarageName());
			// The score string is divided by 20, for example "90" gives 4.5 stars; a missing or
			// non-numeric score shows no stars and no text.
			Float ev = parseScore(garage.getScore());
			rbGarageEv.setRating(ev == null ? 0 : ev);
			// Float.toString builds the text, so "90" shows 4.5分 and "80" shows 4.0分.
			tvGarageEv.setText(ev == null ? "" : ev + "分");
			tvGarageAddress.setText(garage.getGarageAddr() == null ? "" : garage.getGarageAddr());
			tvGarageDistance.setText(garage.getDistance() != null ?garage.getDistance() : "");
			
			// It is the same holder on every bind, and it reads this.garage when clicked.
			rlGarage.setOnClickListener(this);
			
			// An empty or null category hides the tag. VISIBLE is set explicitly because a
			// recycled row may have hidden it.
			if (TextUtils.isEmpty(garage.getCategoryName())) {
				garageTypeOne.setVisibility(View.GONE);
			}else {
				garageTypeOne.setText(garage.getCategoryName());
				garageTypeOne.setVisibility(View.VISIBLE);
			}
			
			// Both property tags start hidden on each bind, so tags from the row's previous garage
			// don't stay visible. The checks below only turn them on.
			garageTypeTwo.setVisibility(View.GONE);
			garageTypeThree.setVisibility(View.GONE);
			
			if (!TextUtils.isEmpty(garage.getCategoryProperty())) {
					// With a comma, only the first part is checked for "01" and the second for
					// "02"; "01,02" shows both tags. A value like "01," splits to one element, and
					// then only the first part is checked.
					if (garage.getCategoryProperty().indexOf(",") != -1) {
						String[] s = garage.getCategoryProperty().split(",");
						if ("01".equals(s[0])) {
							garageTypeTwo.setText("ET服务");
							garageTypeTwo.setVisibility(View.VISIBLE);
						}
						if (s.length > 1 && "02".equals(s[1])) {
							garageTypeThree.setText("增值服务");
							garageTypeThree.setVisibility(View.VISIBLE);
						}
					}else {
						if ("01".equals(garage.getCategoryProperty())) {
							garageTypeTwo.setText("ET服务");
							garageTypeTwo.setVisibility(View.VISIBLE);
						}
						
						if ("02".equals(garage.getCategoryProperty())) {
							garageTypeThree.setText("增值服务");
							garageTypeThree.setVisibility(View.VISIBLE);
						}
					}
			}
			
			// Reset the same way. The tag is shown only under the ET_B style, for "01" or "02".
			// Any other code or style leaves it hidden.
			garageTypeFour.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(garage.getCooperateType()) ) {
				if(ETManage.getInstance().getCurrentEtStyle().equals("ET_B") ) {
					if ("01".equals(garage.getCooperateType())) {
						garageTypeFour.setText("理赔合作");
						garageTypeFour.setVisibility(View.VISIBLE);
					}
					
					if ("02".equals(garage.getCooperateType())) {
						garageTypeFour.setText("业务合作");
						garageTypeFour.setVisibility(View.VISIBLE);
					}
				}
			} 		
		}

		@Override
		public void onClick(View v) {
			// Both task fields must be set for the task screen to open with this garage's id.
			// Otherwise the row opens the garage detail screen, passing false.
			if (taskInfo != null && targetActivityTitle != null) {
				context.startActivity(
						BSongXiuTaskActivity.getStartActivityIntent(
								targetActivityTitle,
								taskInfo,garage.getGarageId()));
			} else {
				context.startActivity(
						GarageDetailActivity.getStartActivityIntent(context,
								garage.getGarageId(), false));
			}
		}
	}

	/**
	 * Returns the adapter's own list, so edits made through it change the rows after
	 * notifyDataSetChanged.
	 */
	public List<GarageListResponse.Garage> getGarageList() {
		return garageList;
	}

	public ET14TaskListResponse.TaskInfo getTaskInfo() {
		return taskInfo;
	}

	/**
	 * Read only when a row is clicked, so changing it needs no refresh of the list.
	 */
	public void setTaskInfo(ET14TaskListResponse.TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	public String getTargetActivityTitle() {
		return targetActivityTitle;
	}

	public void setTargetActivityTitle(String targetActivityTitle) {
		this.targetActivityTitle = targetActivityTitle;
	}
}
