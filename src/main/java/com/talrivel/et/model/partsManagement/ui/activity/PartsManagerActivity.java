/*
 * Entry screen for parts management that sets its title, finishes on the back image, and opens
 * PartsDetailActivity when search is tapped.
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

public class PartsManagerActivity extends BaseActivity implements View.OnClickListener {

	public static Intent getStartActivityIntent(Context context){
		Intent intent = new Intent(context,PartsManagerActivity.class);
		return intent;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parts_manager_layout);
		initViews();
	}

	private void initViews() {
		((TextView)findViewById(R.id.titleTxt)).setText(getResources().getString(R.string.partsManager));
		((ImageView)findViewById(com.dalvitec.data.R.id.backImage)).setOnClickListener(this);
        ((Button)findViewById(R.id.btn_parts_search)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == com.dalvitec.data.R.id.backImage)
		{
			finish();
		}
		if(v.getId() == R.id.btn_parts_search)
		{
			// The detail screen gets an empty task id; nothing is read from this screen to pick an
			// order.
			startActivity(PartsDetailActivity.getStartActivityIntent(this,""));
		}
	}
}
