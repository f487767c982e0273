/*
 * Feeds strings to a drop-down built from drop_down_item and colours the row at selectedId
 * differently from the rest.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;

import java.util.List;

/**
 *	修理厂筛选 类型
 */
public class GarageTypeAdapter extends ArrayAdapter {
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedId is called.
	 */
	int selectedId = 0;
	
	public GarageTypeAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.drop_down_item,null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_text);
		// Items must be Strings, or this cast fails.
		textView.setText((String)getItem(position));

		// Both branches set a colour, so a recycled row never keeps a stale highlight.
		if (selectedId == position) {
			textView.setTextColor(getContext().getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
		} else {
			textView.setTextColor(getContext().getResources().getColor(R.color.detailTimeText));
		}
		return convertView;
	}
	
	public void setSelectedId(int id){
		this.selectedId = id;
	}
}
