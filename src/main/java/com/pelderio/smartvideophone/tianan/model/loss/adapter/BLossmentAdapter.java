/*
 * Binds a list of CaseInfoDto to rows of item_lossment_list, showing each case number and a label
 * for its single-loss status. The ListView asks getCount for the number of rows, then calls
 * getView for each visible row. getView reuses a recycled row through the ViewHolder kept in its
 * tag and rewrites both TextViews from the item at that position. The list passed in is held by
 * reference, not copied, so changes to it show once the adapter is notified.
 */
package com.pelderio.smartvideophone.tianan.model.loss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.loss.response.CaseInfoDtoList.CaseInfoDto;

import java.util.List;

public class BLossmentAdapter extends BaseAdapter {
    private List<CaseInfoDto> mList;
    private Context context;

    public BLossmentAdapter(Context context, List<CaseInfoDto> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up only once; a recycled row gets its
        // holder back from the tag, so findViewById is not repeated on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lossment_list, null);
            holder.item_lossment_num = (TextView) convertView.findViewById(R.id.item_lossment_num);
            holder.item_lossment_status = (TextView) convertView.findViewById(R.id.item_lossment_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_lossment_num.setText(mList.get(position).getCaseNo());
        // Codes "0", "1" and "2" become unconfirmed, partly confirmed and fully confirmed. Any
        // other non-empty code, such as "3", clears the label, and an empty or null code leaves
        // the label untouched.
        String status = mList.get(position).getSingleLossStatus();
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("0")) {
                holder.item_lossment_status.setText("未确认");
            } else if (status.equals("1")) {
                holder.item_lossment_status.setText("部分确认");
            } else if (status.equals("2")) {
                holder.item_lossment_status.setText("全部确认");
            } else {
                holder.item_lossment_status.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches the two row TextViews; one instance is tagged onto each inflated row.
     */
    public class ViewHolder {
        public TextView item_lossment_num;
        public TextView item_lossment_status;
    }
}
