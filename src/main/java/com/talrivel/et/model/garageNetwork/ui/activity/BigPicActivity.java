/*
 * Shows the photos of one review full-screen in a swipeable pager, opened at a chosen photo, with
 * a "current/total" counter. getStartActivityIntent packs the review and the start index into the
 * intent. onCreate reads both back, and initView builds the pager and keeps the counter in step
 * with page changes.
 */
package com.talrivel.et.model.garageNetwork.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.talrivel.et.model.garageNetwork.model.responseModel.GarageDetailResponse;
import com.talrivel.et.model.garageNetwork.ui.adapter.BigPicViewPagerAdapter;

public class BigPicActivity extends BaseActivity {
    private Activity mActivity;
    private static final String POSITION = "position";

    /**
     * onCreate reads the review and the position back under these same keys, so launch the screen
     * through this method; the review is stored as a Serializable extra to match
     * getSerializableExtra.
     */
    public static Intent getStartActivityIntent(Context context, GarageDetailResponse.Review mReview, int position) {
        Intent mIntent = new Intent(context, BigPicActivity.class);
        mIntent.putExtra(REVIEW, mReview);
        mIntent.putExtra(POSITION, position);
        return mIntent;
    }

    private static final String REVIEW = "review";
    private GarageDetailResponse.Review review;

    private BigPicViewPagerAdapter mAdapter;
    private ViewPager mVPShow;
    private TextView mTextView;
    private int position;
    private int index;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.big_pic_layout);
        review = (GarageDetailResponse.Review) getIntent().getSerializableExtra(REVIEW);
        // A missing position extra falls back to the first photo. index is the 1-based counter
        // value, so position 2 shows as 3.
        position = getIntent().getIntExtra(POSITION, 0);
        index = position + 1;
        mActivity = this;
        initView();
    }

    private void initView() {
        // With an empty photo list nothing is wired up: the pager gets no adapter and the counter
        // keeps its layout text.
        if (review.getReviewPhotoList().size() != 0) {
            mAdapter = new BigPicViewPagerAdapter(getApplicationContext(), review.getReviewPhotoList(), mActivity);
            mVPShow = (ViewPager) findViewById(R.id.vp_big_pic);
            mVPShow.setAdapter(mAdapter);
            mVPShow.setCurrentItem(position);
            mTextView = (TextView) findViewById(R.id.tv_big_pic_notice);
            // Example: position 2 with five photos opens the third page and shows "3/5".
            mTextView.setText(index + "/" + review.getReviewPhotoList().size());

            mVPShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // This parameter hides the position field, which keeps the start value, so
                    // only index follows the swipes.
                    index = position + 1;
                    mTextView.setText(index + "/" + review.getReviewPhotoList().size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }
}
