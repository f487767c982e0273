package com.pelderio.smartvideophone.tianan.model.photoUpload.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over ready-made views, three to a screen: the title strip of the photo preview shows the
 * previous, the current and the next label. A view listed twice is moved to the page shown.
 */
public class TakePhotoViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewList;

    public TakePhotoViewPagerAdapter(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // A third of the pager width per page, so three labels are visible at once.
        return 1f / 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent. Adding it while it is still attached elsewhere would
        // throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view that is no longer in this container is left as it is.
        if (((View) object).getParent() == container) {
            container.removeView((View) object);
        }
    }
}
