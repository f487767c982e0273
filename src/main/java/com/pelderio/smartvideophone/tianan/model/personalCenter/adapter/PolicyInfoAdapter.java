/*
 * Lists policies in a RecyclerView using the platform's two-line row, the policy number on top and
 * the car brand below. A tap on a row starts PolicyDetailsActivity for that policy number.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.model.personalCenter.activity.PolicyDetailsActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.PolicyInfo;

import java.util.List;

/**
 * 保单列表：each row shows the policy number and its car, and opens the policy's details.
 */
public class PolicyInfoAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Kept by reference; a null list shows no rows.
     */
    private List<PolicyInfo> mList;

    public PolicyInfoAdapter(Context mContext, List<PolicyInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 gives two text views, text1 and text2, which ViewHolder looks up.
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Final so the click listener below keeps this row's policy.
        final PolicyInfo info = mList.get(position);
        viewHolder.policyNo.setText(info.getPolicyNumber());
        viewHolder.carName.setText(info.getBrandName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the policy number is passed; the second argument is always empty here.
                mContext.startActivity(PolicyDetailsActivity.getStartActivityIntent(info.getPolicyNumber(), ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks the two text views up once per row view, so binding only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView policyNo;
        private TextView carName;

        public ViewHolder(View v) {
            super(v);
            policyNo = (TextView) v.findViewById(android.R.id.text1);
            carName = (TextView) v.findViewById(android.R.id.text2);
        }
    }
}
