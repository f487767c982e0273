/*
 * Turns RegistInfoEntity records into item_injury_case rows, each showing the case number and a
 * status label derived from the audit status string. onCreateViewHolder inflates a row and its
 * ViewHolder, and onBindViewHolder fills it from the list entry at that position. The list passed
 * to the constructor is kept as given and read by position.
 */
package com.pelderio.smartvideophone.tianan.model.personalInjury.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.caselist.bean.RegistInfoEntity;

import java.util.List;

public class PersonalInjuryAdapter extends  RecyclerView.Adapter{
    private List<RegistInfoEntity> mList;
    private Context mContext;

    public PersonalInjuryAdapter(Context mContext, List<RegistInfoEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_injury_case,parent,false);
        ViewHolder holder =new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder =(ViewHolder) holder;
        // A null entry sets no text, so a recycled row keeps the texts from whatever it showed
        // before.
        RegistInfoEntity registInfoEntity =mList.get(position);
        if (registInfoEntity!=null){
            viewHolder.caseNo.setText(registInfoEntity.getCaseNo());
            String status =registInfoEntity.getAuditStatus();
            // -1 marks a status with no matching code and falls through to the default label
            // below.
            int s =-1;
            // A null status is switched as an empty string, so it matches no case and leaves s at -1.
            switch (status == null ? "" : status){
                case "0":
                    s = 0;
                    break;
                case "1":
                    s = 1;
                    break;
                case "2":
                    s = 3;
                    break;
                case "3":
                    s = 2;
                    break;
                case "4":
                    s = 4;
                    break;
                case "5":
                    s = 5;
                    break;
            }
            // Example: status "2" gives s = 3 and shows 审核完成, while status "3" gives s = 2 and
            // shows 审核中, the same as "1". A code such as "7", or a null status, keeps s = -1 and
            // shows 未上传, the same as "0".
            switch (s){
                case 5:
                    viewHolder.caseState.setText("任务取消");
                    break;
                case 4:
                    viewHolder.caseState.setText("补传材料");
                    break;
                case 1:
                    viewHolder.caseState.setText("审核中");
                    break;
                case 3:
                    viewHolder.caseState.setText("审核完成");
                    break;
                case 2:
                    viewHolder.caseState.setText("审核中");
                    break;
                case 0:
                    viewHolder.caseState.setText("未上传");
                    break;
                default:
                    viewHolder.caseState.setText("未上传");
            }
        }


    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mList==null?0:mList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not repeat findViewById.
     * Binding sets only caseNo and caseState.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView caseNo;
        TextView caseState;
        TextView injuryName;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon =(ImageView) itemView.findViewById(R.id.serviceCaseIcon);
            caseNo =(TextView) itemView.findViewById(R.id.tv_case_no);
            injuryName =(TextView) itemView.findViewById(R.id.tv_injury_name);
            caseState =(TextView) itemView.findViewById(R.id.tv_case_state);
        }
    }
}
