/*
 * Shows case registration entries in a RecyclerView, one row per RegistInfoEntity, with the case
 * number, plate number, damage date and a status label. onCreateViewHolder passes the current
 * value of mOnItemClickListener into each new ViewHolder, which keeps it in its click handler. The
 * listener therefore has to be set through setOnItemClickListner before rows are created; rows
 * built earlier keep whatever listener was set at that time. A click reports the row's adapter
 * position together with an empty string.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;

import java.util.List;

public class PolicyListAdapter extends RecyclerView.Adapter {
    private List<RegistInfoEntity> list;
    private Context mContext;

    public PolicyListAdapter(Context context, List<RegistInfoEntity> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.case_list_item, parent, false);
        return new ViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        RegistInfoEntity info = list.get(position);
        if (info != null) {
            holder1.caseNum.setText(info.getCaseNo());
            holder1.licensePlate.setText(info.getLicenseNo());
            holder1.time.setText(info.getDamageDate());
            // Status codes "0", "1" and "2" map to labels for survey pending, survey in progress
            // and survey complete. This block sets no label when the status is null or empty, or
            // when it is any other code.
            String caseStatus = info.getCaseStatus();
            if (!TextUtils.isEmpty(caseStatus)){
                if (caseStatus.equals("0")){
                    holder1.state.setText("待查勘");
                }else if (caseStatus.equals("1")){
                    holder1.state.setText("查勘中");
                }else if (caseStatus.equals("2")){
                    holder1.state.setText("查勘完成");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before its data exists.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView caseNum, state, licensePlate, time;
        public ViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            caseNum = (TextView) view.findViewById(R.id.caseNum);
            state = (TextView) view.findViewById(R.id.state);
            licensePlate = (TextView) view.findViewById(R.id.license_plate);
            time = (TextView) view.findViewById(R.id.time);
            // Rows created while no listener is set get no click handler at all, and setting a
            // listener later does not change them.
            if (listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured when the row was
                        // created, so a recycled row reports the item it currently shows. During
                        // layout changes RecyclerView can return NO_POSITION (-1) here.
                        listener.onItemClick(getAdapterPosition(),"");
                    }
                });
            }
        }
    }

    /**
     * Read only when a row is created; see the note in the ViewHolder constructor.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListner(OnItemClickListener onItemClickListner) {
        this.mOnItemClickListener = onItemClickListner;
    }
}
