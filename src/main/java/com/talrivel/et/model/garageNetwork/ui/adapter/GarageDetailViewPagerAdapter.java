/*
 * Feeds the store-photo carousel: instantiateItem inflates garage_detail_vp_item for a page, loads
 * the photo at position modulo the list size into its image view and adds it to the container, and
 * destroyItem removes it again.
 */
package com.talrivel.et.model.garageNetwork.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageDetailResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 修理厂详情-门店照片轮播。The page count is effectively endless, page i shows photo i % size, so
 * the carousel can keep advancing and be swiped both ways from its middle.
 */
public class GarageDetailViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<GarageDetailResponse.Photo> photoList;

    public GarageDetailViewPagerAdapter(Context context, List<GarageDetailResponse.Photo> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        // With three photos, pages 0, 1, 2, 3, 4 show photos 0, 1, 2, 0, 1, so the pager never
        // reaches an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so identity matches page and key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.garage_detail_vp_item, null);
        ImageView imageView = (ImageView) view.findViewById(com.dalvitec.data.R.id.image);
        // The list must hold at least one photo, since the modulo divides by its size.
        ImageLoader.getInstance().displayImage(photoList.get(position % photoList.size()).getPhotoUrl(),
                imageView, GarageDetailActivity.options);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
