/*
 * Shows case status entries in a RecyclerView, one row per entry with its case number and status
 * description, and passes row taps to a single listener. The listener is handed to each ViewHolder
 * when the holder is created, so setOnItemClickListner must be called before rows are inflated;
 * holders made earlier keep no click handler. The constructor stores the caller's list reference
 * itself, so later changes to that list are what the adapter reads.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.listener.OnItemClickListener;
import com.pelderio.smartvideophone.tianan.model.photoUpload.response.CaseListDto;

import java.util.List;

public class PhotoUploadListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CaseListDto.CaseStatus> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * A null list is accepted; getItemCount then reports zero rows.
     */
    public PhotoUploadListAdapter(Context context, List<CaseListDto.CaseStatus> list){
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.photo_upload_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only this inner ViewHolder, whatever
        // viewType is.
        ViewHolder viewHolder = (ViewHolder) holder;
        CaseListDto.CaseStatus dto = mList.get(position);
        // A null element leaves a recycled row showing whatever text it last held.
        if(dto != null){
            viewHolder.caseNo.setText(dto.getCaseNo());
            viewHolder.state.setText(dto.getCaseStatusDesc());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
    public void setOnItemClickListner(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView caseNo;
        public TextView state;
        public ViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            caseNo = (TextView)itemView.findViewById(R.id.caseNo);
            state = (TextView)itemView.findViewById(R.id.state);
            // With no listener at creation time the row gets no click handler at all.
            if(onItemClickListener != null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current place, which is
                        // RecyclerView.NO_POSITION (-1) if its item has been removed; the second
                        // argument is always an empty string.
                        onItemClickListener.onItemClick(getAdapterPosition(), "");
                    }
                });
            }
        }
    }
}
