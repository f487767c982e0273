/*
 * Detail screen for one parts order, opened through getStartActivityIntent, which puts the task id
 * under the "taskId" extra that onCreate reads back. The back image finishes the screen, and the
 * three order buttons are routed to a switch in onClick.
 */
package com.talrivel.et.model.partsManagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;

public class PartsDetailActivity extends BaseActivity implements View.OnClickListener {
   private  String taskId;

	/**
	 * The "taskId" key must stay the same as the one read in onCreate.
	 */
	public  static Intent getStartActivityIntent(Context context,String taskId){
		Intent intent = new Intent(context,PartsDetailActivity.class);
		intent.putExtra("taskId",taskId);
		return intent;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parts_detail_layout);
		// This is null if the activity was started without the extra.
		taskId = getIntent().getStringExtra("taskId");
		initViews();
	}

	private void initViews() {
		((TextView)findViewById(R.id.titleTxt)).setText(getResources().getString(R.string.partsDetail));
		((ImageView)findViewById(com.dalvitec.data.R.id.backImage)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_parts_changeorder)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_parts_returnorder)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_parts_confirmgoods)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back check sits outside the switch, so the switch is still evaluated after finish is
		// called.
		if(v.getId() == com.dalvitec.data.R.id.backImage)
		{
			finish();
		}
		switch (v.getId()){
			case R.id.btn_parts_changeorder:{
				//改单，暂无处理

				break;
			}
			case R.id.btn_parts_returnorder:{
				//退单，暂无处理
				break;
			}
			case R.id.btn_parts_confirmgoods:{
				//收货确认，暂无处理
				break;
			}


		}
	}
}
