/*
 * Full-screen pager over the document images handed over in the launching intent. It opens at the
 * requested page and shows a "current/total" counter in the title. Unlike PicturePreviewActivity,
 * every page loads from the local data path of its DanZhengImageModel, with no remote fallback.
 * The list field is shared by the adapter and showTitle and is filled before either runs.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;

import java.util.List;

/**
 * 单证图片预览：extras "list"（List&lt;DanZhengImageModel&gt;）和 "position"（打开时显示的图片）。
 */
public class PreviewPictureActivity extends CheWWBaseActivity implements View.OnClickListener {
    private List<DanZhengImageModel> list;
    private TextView title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        Bundle extras = getIntent().getExtras();
        // The cast holds only if the sender stored a serializable list under this key. A null list
        // gives an empty pager and a title of "1/0".
        list = (List<DanZhengImageModel>) extras.getSerializable("list");
        int position = extras.getInt("position", 0);
        findViewById(R.id.back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.previewTitle);
        ViewPager pager = (ViewPager) findViewById(R.id.previewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets its own ImageView, added to fill the container and removed in
                // destroyItem. The view is returned as its own page key, so isViewFromObject only
                // compares identity.
                ImageView imageView = new ImageView(PreviewPictureActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoaderHelper.displayFromSDCard(list.get(position).getDataPath(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // The pager clamps an out-of-range position, so 7 with 4 images lands on index 3.
        // onPageSelected does not fire when the page is unchanged, so the title is set from the
        // actual current item.
        pager.setCurrentItem(position);
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int position) {
        // Index 0 of 4 images shows "1/4".
        title.setText((position + 1) + "/" + (list == null ? 0 : list.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
