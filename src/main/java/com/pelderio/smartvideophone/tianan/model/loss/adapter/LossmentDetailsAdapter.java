/*
 * Shows the loss items of a case, one row each in item_lossment_details, with a status label, a
 * loss type label, the object name, the damage date and the damage person. getView fills each row
 * from mList and attaches a click listener that uses the item's status to decide whether to open
 * BillsDetailsActivity or show a toast. The Intent it builds combines fields of the tapped item
 * with the case number and UUID read from static fields of BLossmentDetailsAtivity. It also
 * carries lossItemList, a copy of the items taken when the adapter was built.
 */
package com.pelderio.smartvideophone.tianan.model.loss.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.loss.activity.BLossmentDetailsAtivity;
import com.pelderio.smartvideophone.tianan.model.loss.activity.BillsDetailsActivity;
import com.pelderio.smartvideophone.tianan.model.loss.response.MobileLossItemDtoList.MobileLossItemDto;
import com.dalvitec.data.utils.Toast;

import java.util.ArrayList;
import java.util.List;

public class LossmentDetailsAdapter extends BaseAdapter {
    private List<MobileLossItemDto> mList;
    private Context context;
    /**
     * Its ArrayList type is Serializable, which lets the whole list go into a single Intent extra.
     * It is filled once in the constructor, so later changes to mList do not reach it.
     */
    private ArrayList<MobileLossItemDto> lossItemList = new ArrayList<MobileLossItemDto>();

    public LossmentDetailsAdapter(List<MobileLossItemDto> mList, Context context) {
        this.mList = mList;
        this.context = context;
        // mList must be non-null when the adapter is built, because addAll throws on a null
        // collection.
        lossItemList.addAll(mList);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lossment_details, null);
            holder.lossmentdetail_status = (TextView) convertView.findViewById(R.id.item_lossmentdetail_status);
            holder.lossmentdetail_seedetails = (TextView) convertView.findViewById(R.id.item_lossmentdetail_seedetails);
            holder.lossmentdetail_type = (TextView) convertView.findViewById(R.id.item_lossmentdetail_type);
            holder.lossmentdetail_name = (TextView) convertView.findViewById(R.id.item_lossmentdetail_name);
            holder.lossmentdetail_time = (TextView) convertView.findViewById(R.id.item_lossmentdetail_time);
            holder.lossmentdetail_person = (TextView) convertView.findViewById(R.id.item_lossmentdetail_person);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the status this row was bound
        // with.
        final String lossStatus = mList.get(position).getLossStatus();
        // Codes map as follows: "0" unfinished, "1" awaiting confirmation, "2" refused by the
        // customer, "3" agreed by the customer, "5" confirmed in the back office. "4" or any other
        // non-empty code clears the label, and an empty or null code leaves the label untouched.
        if (!TextUtils.isEmpty(lossStatus)) {
            if (lossStatus.equals("0")) {
                holder.lossmentdetail_status.setText("未完成");
            } else if (lossStatus.equals("1")) {
                holder.lossmentdetail_status.setText("待确认");
            } else if (lossStatus.equals("2")) {
                holder.lossmentdetail_status.setText("客户拒绝");
            } else if (lossStatus.equals("3")) {
                holder.lossmentdetail_status.setText("客户同意");
            } else if (lossStatus.equals("5")) {
                holder.lossmentdetail_status.setText("后台确认");
            } else {
                holder.lossmentdetail_status.setText("");
            }
        }

        String showLossType = mList.get(position).getLossType();
        // Codes "1" to "7" name, in order: the insured vehicle, a third-party vehicle, this
        // vehicle's driver, other people in this vehicle, third-party people, property in this
        // vehicle and third-party property. Any other non-empty code clears the label.
        if (!TextUtils.isEmpty(showLossType)) {
            if (showLossType.equals("1")) {
                holder.lossmentdetail_type.setText("标的车");
            } else if (showLossType.equals("2")) {
                holder.lossmentdetail_type.setText("三者车");
            } else if (showLossType.equals("3")) {
                holder.lossmentdetail_type.setText("本车司机");
            } else if (showLossType.equals("4")) {
                holder.lossmentdetail_type.setText("本车车上人员");
            } else if (showLossType.equals("5")) {
                holder.lossmentdetail_type.setText("三者人员");
            } else if (showLossType.equals("6")) {
                holder.lossmentdetail_type.setText("车上物");
            } else if (showLossType.equals("7")) {
                holder.lossmentdetail_type.setText("三者物");
            } else {
                holder.lossmentdetail_type.setText("");
            }
        }

        holder.lossmentdetail_name.setText(mList.get(position).getObjectName());
        holder.lossmentdetail_time.setText(mList.get(position).getDamageDate());
        holder.lossmentdetail_person.setText(mList.get(position).getDamagePerson());
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the item it now shows.
        holder.lossmentdetail_seedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only statuses "1", "2", "3" and "5" open the details. An item with status "0",
                // "4" or null instead shows a toast asking the user to wait while an agent
                // generates the loss sheet.
                if (lossStatus != null && (lossStatus.equals("1") || lossStatus.equals("2") || lossStatus.equals("3")||
                        lossStatus.equals("5"))) {
                    Intent intent = new Intent(context, BillsDetailsActivity.class);
                    // caseNo and caseUuid come from static fields of BLossmentDetailsAtivity, so
                    // they must be set there before any row is tapped.
                    intent.putExtra("caseNo", BLossmentDetailsAtivity.caseNo);
                    intent.putExtra("caseUuid", BLossmentDetailsAtivity.caseUuid);
                    intent.putExtra("lossUuid", mList.get(position).getLossUuid());
                    intent.putExtra("lossId", mList.get(position).getLossId());
                    intent.putExtra("lossStatus", lossStatus);
                    // LossSingleDto and lossItemList go in as Serializable extras, so every type
                    // they hold must stay Serializable or starting the activity fails.
                    intent.putExtra("lossSingleDto", mList.get(position).getLossSingleDto());
                    intent.putExtra("LossItemDto", lossItemList);
                    // The item's ifSelf value travels under the key "isSelf", not "ifSelf".
                    intent.putExtra("isSelf", mList.get(position).getIfSelf());
                    context.startActivity(intent);
                } else {
                    Toast.show("坐席正在为您生成定损单,请稍后");
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the six row TextViews; one instance is tagged onto each inflated row.
     */
    public class ViewHolder {
        public TextView lossmentdetail_status;
        public TextView lossmentdetail_seedetails;
        public TextView lossmentdetail_type;
        public TextView lossmentdetail_name;
        public TextView lossmentdetail_time;
        public TextView lossmentdetail_person;
    }
}
