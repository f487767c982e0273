/*
 * Shows a list of map points of interest that the launching screen passes under the "list" extra,
 * and lets the user pick one or navigate to it. onCreate copies the received items into mList
 * before the adapter is attached, so the adapter reads mList directly for both the row count and
 * the row contents. In each row, the navigation area starts NavigationActivity with the point's
 * coordinates, and the position area returns those coordinates to the caller and closes the
 * screen. Both header buttons close the screen without setting a result.
 */
package com.pelderio.smartvideophone.tianan.model.carservice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class GasStationListActivity extends CheWWBaseActivity{
	private Context mContext;
	private ListView mListView;
	private GasStationAdapter adapter;
	private List<PoiItem> mList =new ArrayList<PoiItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mContext=this;
		List<PoiItem> str = (List<PoiItem>) intent.getSerializableExtra("list");
		// The caller must supply this extra, since addAll fails on a null list.
		mList.addAll(str);
		setContentView(R.layout.gas_list_layout);
		TextView nameTV = (TextView) findViewById(R.id.gas_title_name);
		findViewById(R.id.cheguan_map).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView = (ListView) findViewById(R.id.time_lv);
		adapter = new GasStationAdapter();
		mListView.setAdapter(adapter);
	}

	/**
	 * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
	 */
	private class ViewHolder {
		public TextView lName;
		public TextView lAddress;
		public TextView lMiles;
		public RelativeLayout lLocal;
		public RelativeLayout lPostion;
		public RelativeLayout lPhone;
	}

	class GasStationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the list index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder vh=null;
			// A null convertView means a new row must be inflated and its holder stored in the
			// tag; otherwise the holder comes back from the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.cheguan_item, null);
				vh.lAddress=(TextView)convertView.findViewById(R.id.cheguan_address);
				vh.lName=(TextView)convertView.findViewById(R.id.cheguan_name);
				vh.lMiles=(TextView)convertView.findViewById(R.id.cheguan_miles);
				vh.lLocal=(RelativeLayout)convertView.findViewById(R.id.gas_list_local);
				vh.lPhone=(RelativeLayout)convertView.findViewById(R.id.gas_list_phone);
				vh.lPostion=(RelativeLayout)convertView.findViewById(R.id.rl_mypostion);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Clearing the distance on every bind stops a recycled row from showing text left over
			// from an earlier row.
			vh.lMiles.setText("");
			// Numbering starts at 1, so position 0 with title "A" shows "1.A".
			vh.lName.setText((position+1)+"."+mList.get(position).getTitle());
			vh.lAddress.setText(mList.get(position).getSnippet());
			// Listeners are set again on every bind so that a recycled row captures its current
			// position, not the position it was first built for.
			vh.lLocal.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent serviceIntent = NavigationActivity
							.getStartActivityIntent(getApplicationContext(),
									mList.get(position).getLatLonPoint().getLatitude()+"",
									mList.get(position).getLatLonPoint().getLongitude()+"");			
					startActivity(serviceIntent);
					
				}
			});
			vh.lPostion.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Return the chosen station's coordinates to the caller
					Intent intent=new Intent();
					PoiItem res=mList.get(position);
					// Unlike the navigation intent, the result carries the coordinates as doubles.
					intent.putExtra("la",res.getLatLonPoint().getLatitude());
					intent.putExtra("lo",res.getLatLonPoint().getLongitude());
					setResult(Activity.RESULT_OK,intent);
					GasStationListActivity.this.finish();
				}
			});
			
			return convertView;
		}

	}
}
