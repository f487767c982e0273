/*
 * Spinner adapter for OcrConstantDto items that shows each item's pname through the same
 * single-TextView layout for both the closed view and the drop-down rows.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.OcrConstantDto;

import java.util.List;

public class Adapter_BankInfo extends MySpinnerAdapter<OcrConstantDto> {


	public Adapter_BankInfo(Context context, List<OcrConstantDto> list) {
		super(context, list);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		OcrConstantDto item = getItem(position);
		// Inflates only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_ocrconstantdto, null);
		}
		TextView textView = ViewHolder.get(convertView, R.id.txt_item_spinner_ocrconstantdto);
		textView.setText(item.getPname());
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}


	@Override
	public int getViewTypeCount() {

		// One view type, because both views use the same layout.
		return 1;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OcrConstantDto item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_ocrconstantdto, null);
		}
		TextView textView = ViewHolder.get(convertView, R.id.txt_item_spinner_ocrconstantdto);
		textView.setText(item.getPname());
		return convertView;
	}
}
