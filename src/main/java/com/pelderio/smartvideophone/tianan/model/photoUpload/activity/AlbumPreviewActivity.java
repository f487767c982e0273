/*
 * A preview screen titled 预览 whose back control closes it. initViews wires the back control, sets
 * the title, and reads the "string" extra and the preview ImageView.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;

public class AlbumPreviewActivity extends  CheWWBaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumpreview);
        initViews();
    }

    protected void initViews(){
        findViewById(R.id.albumpreview_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.albumpreview_titletext);
        tv.setText("预览");
        String previewStr = getIntent().getStringExtra("string");
        ImageView iv = (ImageView) findViewById(R.id.albumpreview_iv);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check means only the back control closes the screen through this listener.
        if(id == R.id.albumpreview_back){
            AlbumPreviewActivity.this.finish();
        }
    }
}
