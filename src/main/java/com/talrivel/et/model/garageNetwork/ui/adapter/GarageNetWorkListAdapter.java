/*
 * Binds garages to rows of garage_network_listitem showing name, address, distance, a main-brand
 * line and up to four tag labels, with no logo or rating. getView builds each row once and keeps
 * its views in a GarageViewHolder stored as the tag, and a recycled row only reruns fillData. The
 * holder is the row's click listener. At click time it uses the adapter's taskInfo and
 * targetActivityTitle to open either a task screen or the garage detail screen for that row's
 * garage.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageListResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskActivity;

import java.util.List;

public class GarageNetWorkListAdapter extends BaseAdapter {
	private List<GarageListResponse.Garage> garageList;
	private Context context;
	private ET14TaskListResponse.TaskInfo taskInfo;
	private String targetActivityTitle;

	/**
	 * The list is kept as given, not copied, and must not be null, since getCount calls size on
	 * it.
	 */
	public GarageNetWorkListAdapter(Context context,List<GarageListResponse.Garage> garageList) {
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
		// The id is the position, so it follows the slot rather than the garage when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GarageViewHolder holder = null;
		// A fresh row inflates the layout and looks up its views once. The holder is stored in the
		// tag so a recycled convertView reuses those lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.garage_network_listitem, null);
			holder = new GarageViewHolder();
			convertView.setTag(holder);
			holder.tvGarageName = (TextView) convertView.findViewById(R.id.tv_garage_name);
			holder.tvGarageBrand = (TextView) convertView.findViewById(R.id.tv_garage_brand);
			holder.tvGarageDistance = (TextView) convertView.findViewById(R.id.tv_garage_distance);
			holder.tvGarageAddress = (TextView) convertView.findViewById(R.id.tv_garage_address);
			holder.garageTypeOne = (TextView) convertView.findViewById(R.id.garageTypeOne);
			holder.garageTypeTwo = (TextView) convertView.findViewById(R.id.garageTypeTwo);
			holder.garageTypeThree = (TextView) convertView.findViewById(R.id.garageTypeThree);
			holder.garageTypeFour = (TextView) convertView.findViewById(R.id.garageTypeFour);
			holder.rlGarage = (LinearLayout) convertView.findViewById(R.id.rl_garage);
		} else {
			holder = (GarageViewHolder) convertView.getTag();
		}
		// Each call rewrites every field, so a recycled row shows none of its earlier garage,
		// except when the item is null and fillData returns early.
		holder.fillData(garageList.get(position));
		return convertView;
	}

	/**
	 * Holds one row's views and its bound garage, and handles that row's clicks, so a click uses
	 * the garage currently shown.
	 */
	private class GarageViewHolder implements View.OnClickListener {
		TextView tvGarageName;
		TextView tvGarageAddress, tvGarageDistance,tvGarageBrand;
		TextView garageTypeOne, garageTypeTwo, garageTypeThree,garageTypeFour;
		LinearLayout rlGarage;
		GarageListResponse.Garage garage;

		public void fillData(GarageListResponse.Garage garage) {
			// Under the ET_C style the fourth tag is hidden before the null check, so this happens
			// even for a null item.
			if(ETManage.getInstance().getCurrentEtStyle().equals("ET_C")) {
				garageTypeFour.setVisibility(View.GONE);
			}
			if (garage == null) {
				return;
			}
			this.garage = garage;
			// TextUtils.isEmpty treats null and "" alike, and both show an empty name. The same
			// holds for address and distance below.
			tvGarageName.setText(TextUtils.isEmpty(garage.getGarageName()) ? ""
					: garage.getGarageName());

			tvGarageAddress.setText(TextUtils.isEmpty(garage.getGarageAddr()) ? ""
					: garage.getGarageAddr());
            tvGarageDistance.setText(!TextUtils.isEmpty(garage.getDistance()) ?garage.getDistance(): "");

			// The "主营: " prefix always shows. An empty or null brand leaves only the prefix.
			tvGarageBrand.setText(!TextUtils.isEmpty(garage.getSpecializedBrand()) ?
					"主营: "+garage.getSpecializedBrand(): "主营: ");
			
			rlGarage.setOnClickListener(this);
			
			// Empty or null hides the category tag. VISIBLE is set explicitly because a recycled
			// row may have hidden it.
			if (TextUtils.isEmpty(garage.getCategoryName())) {
				garageTypeOne.setVisibility(View.GONE);
			}else {
				garageTypeOne.setText(garage.getCategoryName());
				garageTypeOne.setVisibility(View.VISIBLE);
			}
			
			// Reset on every bind, so the checks below only turn tags on and nothing carries over
			// from a recycled row.
			garageTypeTwo.setVisibility(View.GONE);
			garageTypeThree.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(garage.getCategoryProperty())) {
				// "01,02" shows both tags; a value ending in a comma, such as "01,", splits to one
				// element, and the second tag then stays hidden.
				if (garage.getCategoryProperty().indexOf(",") != -1) {
					String[] s = garage.getCategoryProperty().split(",");
					if("01".equals(s[0])){
						garageTypeTwo.setText("ET服务");
						garageTypeTwo.setVisibility(View.VISIBLE);
					}
					if(s.length > 1 && "02".equals(s[1])){
						garageTypeThree.setText("增值服务");
						garageTypeThree.setVisibility(View.VISIBLE);
					}
				}else {
					if ("01".equals(garage.getCategoryProperty())){
						garageTypeTwo.setText("ET服务");
						garageTypeTwo.setVisibility(View.VISIBLE);
					}

					if("02".equals(garage.getCategoryProperty())){
						garageTypeThree.setText("增值服务");
						garageTypeThree.setVisibility(View.VISIBLE);
					}
				}
			}

			// Reset first, then shown only under the ET_B style for codes "01", "02", "03" and
			// "99", each with its own label. Any other code or style leaves it hidden.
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

					if ("03".equals(garage.getCooperateType())) {
						garageTypeFour.setText("业务合作(VIP)");
						garageTypeFour.setVisibility(View.VISIBLE);
					}

					if ("99".equals(garage.getCooperateType())) {
						garageTypeFour.setText("其他合作");
						garageTypeFour.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onClick(View v) {
            // Only when both task fields are set does the task screen open with this garage's id.
            // Otherwise the garage detail screen opens with false.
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
	 * Returns the adapter's own list. Edits through it reach the rows after notifyDataSetChanged.
	 */
	public List<GarageListResponse.Garage> getGarageList() {
		return garageList;
	}

	public ET14TaskListResponse.TaskInfo getTaskInfo() {
		return taskInfo;
	}

	/**
	 * Read only at click time, so changing it needs no refresh of the list.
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
