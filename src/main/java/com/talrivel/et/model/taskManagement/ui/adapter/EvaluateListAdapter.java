/*
 * Fills a ListView with read-only evaluation scores, showing each Score's item name, its score as
 * a number followed by "分", and the same value on a RatingBar. The raw score is divided by 20 for
 * both displays, and rows are recycled through a holder stored in the view's tag.
 */
package com.talrivel.et.model.taskManagement.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskDetailResponse;

import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {

    private List<TaskDetailResponse.Score> scoreList;
    private Context context;
    public EvaluateListAdapter (Context context, List<TaskDetailResponse.Score> scoreList){
        this.scoreList = scoreList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated and its views are looked up only once; recycled views get
        // their holder back from the tag.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.evaluate_list_item,null);
            holder = new ViewHolder();
            holder.evName = (TextView)convertView.findViewById(R.id.tv_ev_name);
            holder.evScore = (TextView) convertView.findViewById(R.id.tv_ev_score);
            holder.rbEvScore = (RatingBar) convertView.findViewById(R.id.rb_ev_score);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.evName.setText(scoreList.get(position).getItemName());
        // Float division by 20f, so a raw score of 90 shows as "4.5分" and a score of 75 as
        // "3.75分".
        holder.evScore.setText(scoreList.get(position).getScore()/20f + "分");
        // The RatingBar receives the same value; with a score of 90 it is set to 4.5.
        holder.rbEvScore.setRating(scoreList.get(position).getScore()/20f);
        return convertView;
    }

    private static class ViewHolder {
         public TextView evName;
         public TextView evScore;
         public RatingBar rbEvScore;
    }
}
