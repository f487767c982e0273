/*
 * Binds each review of a garage to a garage_detail_list_item row showing the nickname, star
 * rating, time, cost, text, avatar and a grid of the review's photos. Rows are recycled through a
 * TaskViewHolder held in the view's tag. Each row's photo grid gets its own
 * GarageEvaluationGridViewAdapter with at most four photos, and tapping a photo opens
 * BigPicActivity with the whole review and the tapped position.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageDetailResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.BigPicActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 维修厂详情-服务评价
 */
public class GarageEvaluationAdapter extends ArrayAdapter<GarageDetailResponse.Review> {

    private List<GarageDetailResponse.Review> data;
    /**
     * Holds the view of a review's first four photos; it is shared by all rows and is written just
     * before it is handed to the grid adapter.
     */
    private List<GarageDetailResponse.Review.reviewPhoto> list;

    public GarageEvaluationAdapter(Context context, List<GarageDetailResponse.Review> data) {
        super(context, R.layout.garage_detail_layout, data);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder = null;
        // Views are looked up once for each inflated row; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.garage_detail_list_item, null);
            holder = new TaskViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.tv_garage_ev_number);
            holder.score = (RatingBar) convertView.findViewById(R.id.rb_garage_ev_score);
            holder.date = (TextView) convertView.findViewById(R.id.tv_garage_ev_date);
            holder.price = (TextView) convertView.findViewById(R.id.tv_garage_ev_price);
            holder.content = (TextView) convertView.findViewById(R.id.tv_garage_ev_content);
            holder.evaluationImage = (GridView) convertView.findViewById(R.id.gv_garage_ev_images);
            holder.garageEvaluationItem = (RelativeLayout) convertView.findViewById(R.id.garageEvaluationItem);
            holder.evaluatedImageIcon = (CircleImageView) convertView.findViewById(R.id.iv_garage_ev_icon);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        holder.checkView(data.get(position));
        return convertView;
    }

    public List<GarageDetailResponse.Review> getData() {
        return data;
    }

    public class TaskViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        private GarageDetailResponse.Review dataItem;
        TextView number;
        RatingBar score;
        TextView date;
        TextView price;
        TextView content;
        GridView evaluationImage;
        RelativeLayout garageEvaluationItem;
        CircleImageView evaluatedImageIcon;

        public void checkView(GarageDetailResponse.Review item) {
            this.dataItem = item;
            if (item == null) {
                return;
            }
            number.setText(item.getUserNickname() == null ? "" : item.getUserNickname());
            // The score is divided by 20 for the RatingBar; for example, "80" becomes a rating of
            // 4. A missing or non-numeric string gives no stars.
            Float ev = GarageListAdapter.parseScore(item.getEvScore());
            score.setRating(ev == null ? 0 : ev);
            date.setText(item.getEvTime() == null ? "" : item.getEvTime());
            //0显示为空
            if ("0".equals(item.getEvCost())) {
                price.setVisibility(View.INVISIBLE);
            } else {
                price.setVisibility(View.VISIBLE);
                price.setText(item.getEvCost() == null ? "" : item.getEvCost() + "元");
            }
            content.setText(item.getEvMemo() != null ? item.getEvMemo() : "");
            // Only a null photo list hides the grid; an empty list keeps it visible with no cells.
            if (item.getReviewPhotoList() == null) {
                evaluationImage.setVisibility(View.GONE);
            } else {
                evaluationImage.setVisibility(View.VISIBLE);
            }
            garageEvaluationItem.setOnClickListener(this);
            //设置用户头像
            if (item.getUserHeadPortrait() != null) {
                // headOptions from GarageDetailActivity controls how the avatar is loaded and
                // shown.
                ImageLoader.getInstance().displayImage(item.getUserHeadPortrait(), evaluatedImageIcon, GarageDetailActivity.headOptions);
            } else {
                // With no avatar URL, any pending load is cancelled and the default portrait is shown.
                ImageLoader.getInstance().cancelDisplayTask(evaluatedImageIcon);
                // Cancelling matters for recycled rows: otherwise a load started for the previous
                // review could finish later and replace the default portrait.
                evaluatedImageIcon.setImageResource(R.mipmap.moren);
            }
            //    取出评论图片
            if (item.getReviewPhotoList() != null) {
                // With more than four photos only a view of the first four is shown, so with 6
                // photos, indices 0 to 3 appear; four or fewer photos are shown as they are.
                if (item.getReviewPhotoList().size() > 4) {
                    list = item.getReviewPhotoList().subList(0, 4);
                }
                // The size check is repeated here so that list is used only when it was just set
                // for this review.
                evaluationImage.setAdapter(new GarageEvaluationGridViewAdapter(getContext(), item.getReviewPhotoList().size() > 4 ? list : item.getReviewPhotoList()));
            }
            evaluationImage.setOnItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position is passed unchanged; because the shown photos start at index 0 of
            // the review's list, it points to the same photo in that list.
            getContext().startActivity(BigPicActivity.getStartActivityIntent(getContext(), dataItem, position));
        }
    }
}
