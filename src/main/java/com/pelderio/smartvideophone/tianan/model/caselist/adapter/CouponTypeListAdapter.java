/*
 * Binds a policy's service items to coupon_type_item rows. A row tap goes to the listener set
 * through setOnItemClickListner, along with the row position and the item number. The list is held
 * by reference, not copied, so changes to it appear only after the caller notifies the adapter.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CouponTypeListResponse;

import java.util.List;

/**
 * A policy's service items (coupon kinds): name, description and remaining/total uses. A tap
 * reports the row and its item number.
 */
public class CouponTypeListAdapter extends RecyclerView.Adapter<CouponTypeListAdapter.ViewHolder> {
    private List<CouponTypeListResponse.ItemDto> list;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public CouponTypeListAdapter(Context context, List<CouponTypeListResponse.ItemDto> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * May be set after construction or left null; taps are then ignored because onClick checks for
     * null.
     */
    public void setOnItemClickListner(OnItemClickListener onItemClickListner) {
        this.mOnItemClickListener = onItemClickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.coupon_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CouponTypeListResponse.ItemDto dto = list.get(position);
        holder.name.setText(dto.getItemName());
        holder.describe.setText(dto.getItemDesc());
        // Both counts are strings joined as they come, for example remaining "2" and total "5"
        // give "剩余 2 / 共 5 次"; a null count prints as "null".
        holder.residue.setText("剩余 " + dto.getItemSurNum() + " / 共 " + dto.getItemTotalNum() + " 次");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, since
                    // rows can move after binding; it is RecyclerView.NO_POSITION if the row was
                    // removed in the meantime.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), dto.getItemNo());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, describe, residue;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.couponTypeName);
            describe = (TextView) view.findViewById(R.id.couponTypeDescribe);
            residue = (TextView) view.findViewById(R.id.couponTypeResidue);
        }
    }
}
