package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.personalCenter.adapter.PolicyInfoAdapter;

public class PolicyInfoActivity extends CheWWBaseActivity implements View.OnClickListener {
    private String TAG = "PolicyInfoActivity";

    private RecyclerView listview;
    private RelativeLayout title;
    public PopupWindow popupWindow;
    private PolicyInfoAdapter adapter;


    public static Intent getStartActivityIntent(Context context) {
        return new Intent(context, PolicyInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_info);

        initView();

    }

    private void initView() {
        listview = (RecyclerView) findViewById(R.id.listview);
        title = (RelativeLayout) findViewById(R.id.title);
        listview.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.back_pw:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }


}
