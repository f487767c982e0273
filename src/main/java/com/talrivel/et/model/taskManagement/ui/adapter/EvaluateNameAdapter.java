/*
 * Lets the user rate each evaluation item on a RatingBar and collects the results in scoreMap.
 * Keys are item ids and values are rating × 20 as ints. Callers read the scores through
 * getScoreMap. Rows are recycled, so each bind first clears the old listener, then restores the
 * stored score, then attaches a listener for the current item.
 */
package com.talrivel.et.model.taskManagement.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.model.responseModel.EvaluateListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateNameAdapter extends BaseAdapter {
    private Context context;
    private List<EvaluateListResponse.Evaluation> evaluateList;
    /**
     * Holds only items the user has touched; an item never rated has no entry at all.
     */
    private Map<String,Integer> scoreMap ;

    public Map<String, Integer> getScoreMap() {
        return scoreMap;
    }

    public EvaluateNameAdapter(List<EvaluateListResponse.Evaluation> evaluateList, Context context){
        this.context=context;
        this.evaluateList = evaluateList;
        scoreMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return evaluateList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = View.inflate(context, R.layout.evaluate_item,null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.evName = (TextView)convertView.findViewById(R.id.tv_ev_name);
            holder.evScore = (RatingBar) convertView.findViewById(R.id.rb_ev_score);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final EvaluateListResponse.Evaluation evaluation = evaluateList.get(position);
        holder.evName.setText(evaluation.getItemName());
        // The old listener must be removed first, because setRating on a recycled bar would
        // otherwise fire the previous row's listener and store this row's value under the previous
        // item's id.
        holder.evScore.setOnRatingBarChangeListener(null);
        Integer score = scoreMap.get(evaluation.getEvItemId());
        // An unrated item shows 0; a stored 70 shows as 3.5.
        holder.evScore.setRating(score == null ? 0f : score / 20f);
        holder.evScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The cast truncates toward zero, so a rating of 3.5 is stored as 70; an existing
                // entry for the same id is overwritten.
                scoreMap.put(evaluation.getEvItemId(),(int) (rating*20));
                Log.i("lai","size:"+scoreMap.size());
            }
        });
        return convertView;
    }
    private static class ViewHolder{
        TextView evName;
        RatingBar evScore;
    }

    /**
     * Neither clears scoreMap nor notifies the list, so scores for ids that are also in the new
     * list stay, and the caller must call notifyDataSetChanged.
     */
    public void setEvaluateList(List<EvaluateListResponse.Evaluation> evaluateList) {
        this.evaluateList = evaluateList;
    }
}
