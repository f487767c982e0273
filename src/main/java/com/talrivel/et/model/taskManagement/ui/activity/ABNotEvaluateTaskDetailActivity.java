/*
 * Shows the detail of one repair task and, in the B style, offers calling the garage, navigating
 * and opening garage details. The task id arrives as an Intent extra set by
 * getStartActivityIntent. onCreate builds the view and then sends a getTaskDetail request.
 * onSuccess fills the text fields and caches the owner phone, coordinates, garage phone and garage
 * id, which onClick reads to build call and navigation intents. Those cached fields stay null
 * until the reply arrives.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NavigationActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskDetailRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskDetailResponse;

public class ABNotEvaluateTaskDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key shared by getStartActivityIntent and onCreate. If they used different keys,
	 * onCreate would read a null id.
	 */
	private static final String TASK_ID = "taskID";
	/**
	 * Endpoint name built from the platform prefix in ConsoleActivity. The complete-task screen
	 * builds the same string.
	 */
	private static final String GET_TASK_DETAIL = ConsoleActivity.ET_PLATFORM
			+ "getTaskDetail";
	private String taskId;
	private String telephone;

	private String longitude;
	private String latitude;
	private String garageMobile;
	private String garageId;

	public static Intent getStartActivityIntent(Context context, String taskID)
	{
		Intent intent = new Intent(context, ABNotEvaluateTaskDetailActivity.class);
		intent.putExtra(TASK_ID, taskID);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_not_evaluate_task_detail_layout);

		// Null if the activity was started without the extra. The detail request is still sent
		// with that null id.
		taskId = getIntent().getStringExtra(TASK_ID);

		initView();

		TaskDetailRequest request = new TaskDetailRequest();
		request.setTaskId(taskId);
		request(GET_TASK_DETAIL, request, TaskDetailResponse.class);
	}

	private void initView()
	{
		((TextView) findViewById(R.id.titleTxt)).setText("送修任务管理");
		((ImageView) findViewById(com.dalvitec.data.R.id.backImage)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_telephone))
				.setOnClickListener(this);
		// In the A style the other-function block is hidden. In the B style the title is
		// recoloured and the contact-garage, navigation and garage-detail rows get click
		// listeners. For any other style, none of those three rows gets a listener, so tapping
		// them does nothing.
		if ("ET_A".equals(ETManage.getInstance().getCurrentEtStyle()))
		{
			((LinearLayout) findViewById(R.id.ll_other_function))
					.setVisibility(View.GONE);
		}
		if ("ET_B".equals(ETManage.getInstance().getCurrentEtStyle()))
		{
			((RelativeLayout) findViewById(com.dalvitec.data.R.id.dataTitleLayout))
					.setBackgroundColor(getResources().getColor(
							com.dalvitec.data.R.color.mainTitleBg_b));
			((LinearLayout) findViewById(R.id.ll_contact_garage))
					.setOnClickListener(this);
			((LinearLayout) findViewById(R.id.ll_navigation))
					.setOnClickListener(this);
			((LinearLayout) findViewById(R.id.ll_garage_detail))
					.setOnClickListener(this);
		}
	}

	@Override
	public void onSuccess(BaseRequest request, BaseResponse response)
	{
		super.onSuccess(request, response);
		// The instanceof check makes this callback ignore replies of any other type that
		// BaseActivity passes on.
		if (response instanceof TaskDetailResponse)
		{
			TaskDetailResponse taskDetailResponse = (TaskDetailResponse) response;
			((TextView) findViewById(R.id.tv_license_no))
					.setText(taskDetailResponse.getLicenseNo());
			((TextView) findViewById(R.id.tv_car_type))
					.setText(taskDetailResponse.getVehicleModel());
			((TextView) findViewById(R.id.tv_car_owner))
					.setText(taskDetailResponse.getCarOwner());
			((TextView) findViewById(R.id.tv_car_owner_phone))
					.setText(taskDetailResponse.getMobile());
			((TextView) findViewById(R.id.tv_policy_no))
					.setText(taskDetailResponse.getPolicyNo());
			((TextView) findViewById(R.id.tv_regist_no))
					.setText(taskDetailResponse.getRegistNo());
			((TextView) findViewById(R.id.tv_remark))
					.setText(taskDetailResponse.getRemark());
			((TextView) findViewById(R.id.tv_garage_name))
					.setText(taskDetailResponse.getGarageName());
			((TextView) findViewById(R.id.tv_actual_time))
					.setText(taskDetailResponse.getConfirmTime());
			((TextView) findViewById(R.id.tv_complete_time))
					.setText(taskDetailResponse.getInformTime());
			((TextView) findViewById(R.id.tv_finish_time))
					.setText(taskDetailResponse.getFinishTime());
			// Cached for onClick: telephone for the call button, longitude and latitude for
			// navigation, and garageMobile and garageId for the B-style garage rows.
			telephone = taskDetailResponse.getMobile();
			longitude = taskDetailResponse.getLongitude();
			latitude = taskDetailResponse.getLatitude();
			garageMobile = taskDetailResponse.getGarageMobile();
			garageId = taskDetailResponse.getGarageId();
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == com.dalvitec.data.R.id.backImage)
		{
			finish();
		} else if (v.getId() == R.id.ib_telephone)
		{
			// ACTION_CALL places the call directly rather than opening the dialer, so it needs the
			// call-phone permission at run time.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ telephone));
			startActivity(callIntent);
		} else if (v.getId() == R.id.ll_contact_garage)
		{
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ garageMobile));
			startActivity(callIntent);
		} else if (v.getId() == R.id.ll_navigation)
		{
			// Arguments are passed latitude first, then longitude.
			startActivity(NavigationActivity.getStartActivityIntent(this, latitude, longitude));
		} else if (v.getId() == R.id.ll_garage_detail)
		{
			startActivity(GarageDetailActivity.getStartActivityIntent(this, garageId,
					true));
		}

	}

}
