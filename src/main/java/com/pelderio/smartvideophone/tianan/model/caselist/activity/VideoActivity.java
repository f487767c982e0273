/*
 * Plays a video from the URL string in the intent's "dataOne" extra in an HXVideoView.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.activity;

import android.os.Bundle;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.caselist.view.HXVideoView;

public class VideoActivity extends CheWWBaseActivity {
    private HXVideoView hxVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_activity_video);
        initView();
    }

    private void initView() {
        hxVideoView = (HXVideoView) findViewById(R.id.hxVideoView);
        hxVideoView.setPlayUrl(getIntent().getStringExtra("dataOne"));
        // The same "dataOne" string is given to the view's icon through showImage, so the icon and
        // the player use one source.
        hxVideoView.getVideoViewIcon().showImage(getIntent().getStringExtra("dataOne"));
    }
}
