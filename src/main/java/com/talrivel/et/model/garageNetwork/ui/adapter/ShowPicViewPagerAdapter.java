/*
 * Pages a list of picture URLs, one full-screen ImageView per page, built in instantiateItem and
 * removed in destroyItem. The returned view is its own page key, so isViewFromObject compares by
 * identity.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片大图: one full-screen picture per page; tapping a picture closes the screen.
 */
public class ShowPicViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> photoList;
    private Activity activity;

    public ShowPicViewPagerAdapter(Context context, List<String> photoList, Activity activity) {
        this.context = context;
        this.photoList = photoList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives no pages.
        return photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The string at each position is used directly as the image URL, with the display options
        // shared from GarageDetailActivity.
        ImageLoader.getInstance().displayImage(photoList.get(position), imageView, GarageDetailActivity.options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the passed activity, not the context, is what closes the screen.
                activity.finish();
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
