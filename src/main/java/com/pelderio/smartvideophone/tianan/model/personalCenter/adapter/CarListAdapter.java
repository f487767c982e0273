/*
 * RecyclerView adapter that shows one row per CarInfoDto, with the plate number and a default-car
 * label. Tapping the row reports TAG_ITEM and tapping the label reports TAG_BIND, each with the
 * row position, to a single OnItemClickListener. The listener is captured when each holder is
 * created, so it must be set before rows are created. Holders built without it get no click
 * handlers.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.personalCenter.response.CarInfoDto;

import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter{
    private OnItemClickListener listener;
    private final String TAG ="CarListAdapter";
    private Context mContext;
    private List<CarInfoDto> mList;
    // recyclerview点击item和里面的控件都可以点击
    public static final String TAG_BIND = "BIND";
    /**
     * Passed to the listener to tell a tap on the row from a tap on the bind label.
     */
    public static final String TAG_ITEM = "ITEM";
    public CarListAdapter(Context mContext, List<CarInfoDto> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.car_list_item, parent, false);
        // Hands the listener set at this moment to the holder; changing it later does not affect
        // existing holders.
        return new ViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.plate_no.setText(mList.get(position).getPlateNumber());
        String defaultCar =mList.get(position).getDefaultCar();
        // "1" shows a grey default label and "2" shows a blue set-as-default action. A null or
        // other value leaves the text untouched, so a recycled row keeps the label from its
        // previous item.
        if(defaultCar!=null){
            if(defaultCar.equals("1")){
                viewHolder.bind.setText("默认车辆");
                viewHolder.bind.setTextColor(Color.GRAY);
            }else if(defaultCar.equals("2")){
                viewHolder.bind.setText("设为默认");
                viewHolder.bind.setTextColor(Color.parseColor("#1A3986"));
            }
        }
    }

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView plate_no;
        private TextView bind;
        public ViewHolder(View v,OnItemClickListener listener) {
            super(v);
            plate_no =  v.findViewById(R.id.plate_no);
            bind =  v.findViewById(R.id.bind);
            if(listener!=null){
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so it reflects the row's
                        // current position.
                        listener.onItemClick(getAdapterPosition(),TAG_ITEM);
                    }
                });
                bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(getAdapterPosition(),TAG_BIND);
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }
}
