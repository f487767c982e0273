/*
 * Shows a RecyclerView list of cases, with one row per CaseInfo showing only its case number, and
 * a tap on a row opens BSongXiuTaskListActivity for that case number. The adapter keeps the list
 * reference it was given, and getData returns that same list, so a caller that changes it must
 * also notify the adapter.
 */
package com.talrivel.et.model.taskManagement.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.common.app.DataApplication;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.talrivel.et.model.taskManagement.model.responseModel.ET13CaseListResponse;
import com.talrivel.et.model.taskManagement.ui.activity.BSongXiuTaskListActivity;

import java.util.List;

public class BSongXiuCaseAdapter extends RecyclerView.Adapter<BSongXiuCaseAdapter.ViewHolder> {

    private Context context;
    private List<ET13CaseListResponse.CaseInfo> data;

    public BSongXiuCaseAdapter(Context context,List<ET13CaseListResponse.CaseInfo> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public BSongXiuCaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the row's root view are not applied by
        // this inflate.
        View view=View.inflate(DataApplication.getContext(), R.layout.b_song_xiu_case_list_item,null);
        return  new BSongXiuCaseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null or empty case number clears the text, so a recycled holder does not keep the
        // previous row's number.
        if(TextUtils.isEmpty(data.get(position).getCaseNo())){
            holder.caseNoTxT.setText("");
        }else{
            holder.caseNoTxT.setText(data.get(position).getCaseNo());
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns without navigating whenever ButtonUtil.isFastDoubleClick() reports true.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                // Reads the case at the position captured when the row was bound, and starts the
                // screen with this adapter's context.
                context.startActivity(BSongXiuTaskListActivity.getStartActivityIntent(data.get(position).getCaseNo()));
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<ET13CaseListResponse.CaseInfo> getData() {
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder   {

        private TextView caseNoTxT;
        private RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            caseNoTxT=(TextView)itemView.findViewById(R.id.caseNoTxT);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.itemLayout);
        }
    }
}
