/*
 * Supplies one FIT_CENTER ImageView per PathDto, created when the pager asks for a page and
 * removed when it discards one. Because instantiateItem returns the view itself, isViewFromObject
 * only needs an identity check.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.model.photoUpload.request.PathDto;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * One full-screen picture per page. The paths are image-loader URIs ("file://…").
 */
public class PreviewFromItemActivityViewPagerAdapter extends PagerAdapter {
    private ArrayList<PathDto> list;
    private Activity activity;

    public PreviewFromItemActivityViewPagerAdapter(ArrayList<PathDto> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoaderHelper.displayFromContent(list.get(position).getFilepath(), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing exactly the view added in instantiateItem keeps the container from growing as
        // the user swipes through pages.
        container.removeView((View) object);
    }
}
