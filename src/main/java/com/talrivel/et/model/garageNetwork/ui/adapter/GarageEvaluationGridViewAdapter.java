/*
 * Fills one review's photo grid. Each cell is an image that is center-cropped and loaded by URL
 * through ImageLoader with GarageDetailActivity.options, and cells are reused through an
 * EvaluationViewHolder kept in their tag.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageDetailResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 维修厂详情-服务评价-图片网格
 */
public class GarageEvaluationGridViewAdapter extends ArrayAdapter<GarageDetailResponse.Review.reviewPhoto> {
    private List<GarageDetailResponse.Review.reviewPhoto> data;

    /**
     * Receives either a review's full photo list or the first-four view made by
     * GarageEvaluationAdapter; the superclass counts this same list.
     */
    public GarageEvaluationGridViewAdapter(Context context, List<GarageDetailResponse.Review.reviewPhoto> data) {
        super(context, R.layout.garage_detail_list_item, data);
        this.data = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluationViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.garage_detail_gv_item, null);
            holder = new EvaluationViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(com.dalvitec.data.R.id.image);
            // The scale type is set once when the cell is inflated, since a recycled cell keeps
            // it.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (EvaluationViewHolder) convertView.getTag();
        }
        holder.checkView(data.get(position), position);

        return convertView;
    }

    public class EvaluationViewHolder {
        private GarageDetailResponse.Review.reviewPhoto dataItem;
        ImageView imageView;

        public void checkView(GarageDetailResponse.Review.reviewPhoto item, int i) {
            this.dataItem = item;
            // The index wraps by the list size; getView passes a position below the count, so the
            // index comes back unchanged, for example 2 % 4 = 2.
            String url = data.get(i % data.size()).getPhotoUrl();
            ImageLoader.getInstance().displayImage(url, imageView, GarageDetailActivity.options);
        }
    }
}
