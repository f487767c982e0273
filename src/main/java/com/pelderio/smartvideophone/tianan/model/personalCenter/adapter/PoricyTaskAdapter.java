/*
 * Presents one PolicyInfo as a two-level expandable list: each sub-policy is a group row showing
 * its sub-policy number, risk name and start and end dates, and each kind entry under it is a
 * child row showing kind name, sum insured and premium. Counts and row text are read from the
 * PolicyInfo reference given to the constructor on each call, so the adapter keeps no copy of the
 * list. Group and child rows are recycled through small view holders stored in each view's tag.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.KindInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.PolicyInfo;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.SubPolicyInfo;

public class PoricyTaskAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * May be null; only getGroupCount and getGroupView check it and its sub-policy list for null,
	 * and getGroupCount then reports zero groups.
	 */
	private PolicyInfo mPolicyInfo;

	public PoricyTaskAdapter(Context context, PolicyInfo policyInfo) {
		super();
		this.mContext = context;
		this.mPolicyInfo = policyInfo;
	}


	@Override
	public int getGroupCount() {
		// Example: a policy holding three sub-policies yields three groups, indexed 0 to 2.
		if(mPolicyInfo!=null && mPolicyInfo.getSubPolicyInfos()!=null) {
			return mPolicyInfo.getSubPolicyInfos().size();
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A sub-policy with a null kind list counts as having no children; the size test below
		// returns 0 for a group position past the end.
		if(mPolicyInfo.getSubPolicyInfos().get(groupPosition).getKindInfos()==null) {
			return 0;
		}
		if(mPolicyInfo.getSubPolicyInfos().size()>groupPosition){
			return mPolicyInfo.getSubPolicyInfos().get(groupPosition).getKindInfos().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// An out-of-range group position gives null instead of throwing.
		if(mPolicyInfo.getSubPolicyInfos().size()>groupPosition){
			return mPolicyInfo.getSubPolicyInfos().get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A recycled view is reused only when its tag holds a holder; otherwise a fresh row is
		// inflated and the holder is attached with setTag so later calls skip findViewById.
		if (null == convertView || (groupViewHolder = (GroupViewHolder) convertView.getTag()) == null){
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(mContext,R.layout.item_exlist_pocicy_groupitem, null);
			groupViewHolder.txtProGroup = (TextView) convertView.findViewById(R.id.txtSurveyStatus);
		    groupViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.proGroup);
			convertView.setTag(groupViewHolder);
		}
		initParentView(groupViewHolder);
		
		// Text is set only when the sub-policy list is non-empty, so a recycled row otherwise
		// keeps the text it showed before.
		if(mPolicyInfo!=null && mPolicyInfo.getSubPolicyInfos()!=null
				&& mPolicyInfo.getSubPolicyInfos().size()>0) {
			initGroupItem(groupViewHolder, mPolicyInfo.getSubPolicyInfos().get(groupPosition));
		}
		
		// The arrow image is set on every call because a recycled row still carries the arrow from
		// its previous group.
		if (isExpanded) {
			groupViewHolder.ivArrow
			        .setImageResource(R.mipmap.icon_arrow_shang);
		} else {
			groupViewHolder.ivArrow.setImageResource(R.mipmap.icon_arrow_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (null == convertView || (childViewHolder = (ChildViewHolder) convertView.getTag()) == null){
			childViewHolder = new ChildViewHolder();
			convertView = View.inflate(mContext,R.layout.item_exlist_poricy_childitem, null);
			childViewHolder.kindName = (TextView) convertView.findViewById(R.id.kindName);
			childViewHolder.uwPremium = (TextView) convertView.findViewById(R.id.uwPremium);
			convertView.setTag(childViewHolder);
		}
		initChildView(childViewHolder);
		
		// The row is filled only when this group's kind list exists and is non-empty.
		if(mPolicyInfo.getSubPolicyInfos().get(groupPosition).getKindInfos()!=null
				&& mPolicyInfo.getSubPolicyInfos().get(groupPosition).getKindInfos().size()>0) {
			initChildItem(childViewHolder, mPolicyInfo.getSubPolicyInfos().get(groupPosition).getKindInfos().get(childPosition));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	
	private void initParentView(GroupViewHolder p) {
		
	}
	
	private void initChildView(ChildViewHolder f) {
		
	}

	private void initGroupItem(GroupViewHolder parent, SubPolicyInfo info) {
		// Each part is a label joined to a getter value, with the parts separated by semicolons; a
		// null getter value appears as the text "null" through string concatenation.
		String subPolicyNo = "分保单号:" + info.getSubPolicyNo();
		String riskName = ";险种:" + info.getRiskName();
		String startDate = ";起期:" + info.getStartDate();
		String endDate = ";终期:" + info.getEndDate();
		String content = subPolicyNo + riskName + startDate + endDate;
		parent.txtProGroup.setText(content);
	}

	private void initChildItem(ChildViewHolder f, KindInfo info) {
		String s1 = "险别:" + info.getKindName();
		f.kindName.setText(s1);
		// Sum insured and premium share one text view, joined by a semicolon.
		String s2 = "保金:" + info.getSumInsured() + ";保费:" + info.getUwPremium();
		f.uwPremium.setText(s2);
	}
	
	private class GroupViewHolder {
		TextView txtProGroup;
		ImageView ivArrow;
	}

	private class ChildViewHolder {
		TextView kindName;
		TextView uwPremium;
	}
}
