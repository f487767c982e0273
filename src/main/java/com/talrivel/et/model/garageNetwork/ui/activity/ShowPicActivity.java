/*
 * Shows the photos of a PhotoInfo full screen in a ViewPager, opening at the position passed in
 * the intent, with a "current/total" counter that follows page changes. index holds the 1-based
 * page number that the counter displays.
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
import com.talrivel.et.model.garageNetwork.model.responseModel.PhotoInfo;
import com.talrivel.et.model.garageNetwork.ui.adapter.ShowPicViewPagerAdapter;

public class ShowPicActivity extends BaseActivity {
    private static final String PHOTO = "photo";
    private static final String POSITION = "position";
    private ShowPicViewPagerAdapter mAdapter;
    private ViewPager mVPShow;
    private Activity mActivity;
    private TextView mTextView;
	private int index;
	private PhotoInfo photo;
	private int position;

    /**
     * position is a 0-based index into the photo list; onCreate falls back to 0 when the extra is
     * missing.
     */
    public static Intent getStartActivityIntent(Context context,
                                                PhotoInfo photoInfo, int position) {
        Intent intent = new Intent(context, ShowPicActivity.class);
        intent.putExtra(PHOTO, photoInfo);
        intent.putExtra(POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.big_pic_layout);
        photo = (PhotoInfo) getIntent().getSerializableExtra(PHOTO);
        position = getIntent().getIntExtra(POSITION,0);
        // The counter is 1-based: position 2 in a list of 5 photos shows "3/5".
        index = position + 1;
        mActivity = this;
        initView();
    }

    private void initView() {
    	// With an empty photo list no adapter, pager or counter is set up, leaving the layout as
    	// inflated.
    	if( photo.getPhotoList().size() != 0) {
	        mAdapter = new ShowPicViewPagerAdapter(getApplicationContext(),
	        		photo.getPhotoList(), mActivity);
	        mVPShow = (ViewPager) findViewById(R.id.vp_big_pic);
	        mVPShow.setAdapter(mAdapter);
	        // Called after setAdapter so the pager has pages to move to; the page listener is
	        // attached only later, so the counter text is set directly below.
	        mVPShow.setCurrentItem(position);
	        mTextView = (TextView) findViewById(R.id.tv_big_pic_notice);
	        mTextView.setText(index + "/" + photo.getPhotoList().size());
	        mVPShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            @Override
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	            }
	
	            @Override
	            public void onPageSelected(int position) {
	                // Keeps the counter in step with swipes, using the same 1-based rule.
	                index = position +1;
	                mTextView.setText(index + "/"+ photo.getPhotoList().size());
	            }
	
	            @Override
	            public void onPageScrollStateChanged(int state) {
	            }
	        });
    	}
    }
}
