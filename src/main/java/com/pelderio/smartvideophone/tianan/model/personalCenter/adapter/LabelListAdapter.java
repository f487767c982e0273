/*
 * BaseAdapter for a brand list in which each row shows a brand name and an icon loaded with Glide.
 * A letter header appears only on the first row whose initial matches, which treats the list as
 * grouped by initial. Section numbers are the character codes of those initials, and
 * getPositionForSection finds a group's first row by scanning from the start.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.BrandInfoDto;
import com.pelderio.smartvideophone.tianan.model.personalCenter.view.indexList.CharacterParser;

import java.util.List;

public class LabelListAdapter extends BaseAdapter{

    private Context mContext;
    private List<BrandInfoDto> mDataList;
    private LayoutInflater mInflater;

    private CharacterParser characterParser;

    public LabelListAdapter(Context context, List<BrandInfoDto> dataList) {
        super();
        this.mContext = context;
        this.mDataList = dataList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        // Reads mDataList directly, so this needs a non-null list.
        BrandInfoDto info = mDataList.get(positon);
        View view = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_label_select, null);
            holder = new BrandViewHolder();
            holder.tvLetter = (TextView)convertView.findViewById(R.id.tvLetter);
            holder.tvCarName = (TextView)convertView.findViewById(R.id.tv_car_name);
            holder.ivCarIcon = (ImageView)convertView.findViewById(R.id.iv_car_icon);
            holder.llItem = (LinearLayout)convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        }else{
            holder = (BrandViewHolder)convertView.getTag();
        }
        view=convertView;
       String brandUrl =info.getBrandUrl();
        // Tags the icon with its URL under the R.id.recycler_item key.
        holder.ivCarIcon.setTag(R.id.recycler_item,brandUrl);
        // For an initial of B the section is 66. The header shows when this row is the first whose
        // upper-cased initial equals 66.
        int section = getSectionForPosition(positon);
        if(positon == getPositionForSection(section)){
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(info.getInitialBrand());
        }else{
            holder.tvLetter.setVisibility(View.GONE);
        }
            // Glide shows a loading image until the load finishes and a failure image if it fails.
            Glide.with(mContext).load(mDataList.get(positon).getBrandUrl())
                    .placeholder(R.mipmap.jiazaizhongnew)
                    .error(R.mipmap.jiazaishibainew)
                    .into(holder.ivCarIcon);
            holder.tvCarName.setText(info.getBrandName());

        holder.positon = positon;
        return view;
    }

    /**
     * Linear scan returning the first row whose upper-cased initial equals the section code, or -1
     * if none does. Every initialBrand must be non-empty or charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).getInitialBrand();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * No upper-casing here, so a lowercase initial b gives 98, which never matches the upper-cased
     * B (66) in the scan, and its header stays hidden.
     */
    public int getSectionForPosition(int position) {
        return mDataList.get(position).getInitialBrand().charAt(0);
    }


    /**
     * Stored as the row view's tag so that recycled rows skip the findViewById lookups.
     */
    public class BrandViewHolder {
        public TextView tvLetter;
        public TextView tvCarName;
        public ImageView ivCarIcon;
        public LinearLayout llItem;

        public boolean isKey;
        public boolean isSelected;
        public int positon;
    }
}
