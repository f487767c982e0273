/*
 * Binds each CarInfoDto to a policy_car_item row showing plate, brand and policy number. A row tap
 * goes to the listener with the row position and that car's policy number. The caller's list is
 * kept by reference, and a null list counts as zero rows.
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
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;

import java.util.List;

/**
 * The user's cars: plate, brand and policy number. A tap reports the row and its policy number.
 */
public class PolicyCarListAdapter extends RecyclerView.Adapter<PolicyCarListAdapter.ViewHolder> {
    private List<CarInfoDto> list;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public PolicyCarListAdapter(Context context, List<CarInfoDto> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Optional; without a listener, taps do nothing.
     */
    public void setOnItemClickListner(OnItemClickListener onItemClickListner) {
        this.mOnItemClickListener = onItemClickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.policy_car_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The car is captured per bind, so a recycled row reports the policy number of the car it
        // was last bound to.
        final CarInfoDto car = list.get(position);
        holder.plate.setText(car.getPlateNumber());
        holder.brand.setText(car.getCarBrand());
        holder.policyNo.setText(car.getPolicyNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when tapped and may be RecyclerView.NO_POSITION if the
                    // row was removed; callers that use only the policy number are not affected.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), car.getPolicyNo());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView plate, brand, policyNo;

        ViewHolder(View view) {
            super(view);
            plate = (TextView) view.findViewById(R.id.policyCarPlate);
            brand = (TextView) view.findViewById(R.id.policyCarBrand);
            policyNo = (TextView) view.findViewById(R.id.policyCarPolicyNo);
        }
    }
}
