/*
 * Read-only adapter that binds each use record of one coupon to a coupon_history_item row; rows
 * have no click handling. It keeps the caller's list by reference and treats a null list as empty.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CouponDetailsResponse;

import java.util.List;

/**
 * Use history of one coupon: service, plate, place, time and count of each use.
 */
public class CouponUsedHistoryAdapter extends RecyclerView.Adapter<CouponUsedHistoryAdapter.ViewHolder> {
    private List<CouponDetailsResponse.ServiceItemDto> list;
    private Context mContext;

    public CouponUsedHistoryAdapter(Context context, List<CouponDetailsResponse.ServiceItemDto> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CouponDetailsResponse.ServiceItemDto dto = list.get(position);
        holder.itemName.setText(dto.getItemName());
        holder.licenseNo.setText(dto.getLicenseNo());
        holder.repairAddr.setText(dto.getRepairAddr());
        holder.serviceTime.setText(dto.getServiceTime());
        // The unit 次 is appended only when a count is present, so "3" shows as "3次", while a null
        // count leaves the field blank instead of showing "null次".
        holder.serviceNum.setText(dto.getServiceNum() == null ? "" : dto.getServiceNum() + "次");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before the data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName, licenseNo, repairAddr, serviceTime, serviceNum;

        ViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.couponHistoryItemName);
            licenseNo = (TextView) view.findViewById(R.id.couponHistoryLicenseNo);
            repairAddr = (TextView) view.findViewById(R.id.couponHistoryRepairAddr);
            serviceTime = (TextView) view.findViewById(R.id.couponHistoryTime);
            serviceNum = (TextView) view.findViewById(R.id.couponHistoryNum);
        }
    }
}
