/*
 * Shows a newly assigned repair task and lets the user contact the car owner, navigate to the task
 * location, or answer the task with one of three status codes. onCreate takes the task id from the
 * intent and requests its details. onSuccess fills the views and caches the owner's mobile and the
 * coordinates that the message, call and navigation buttons read later. The confirm, abandon and
 * not-arrived buttons share one branch that maps the pressed button to a status and sends a change
 * request. The success of that request closes the screen.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NavigationActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.ChangeRepairStatusRequest;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskDetailRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskDetailResponse;

public class ANewTaskDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/** 任务id **/
	private static final String TASK_ID = "taskId";
	private static final String STATUS = "status";

	private static final String GET_TASK_DETAIL = ConsoleActivity.ET_PLATFORM
			+ "getTaskDetail";

	private static final String CHANGE_REPAIR_STATUS = ConsoleActivity.ET_PLATFORM
			+ "changeRepairStatus";
	private String taskId;
	private String telephone;
	/**
	 * Coordinates are kept as the strings the detail response supplies and are passed unchanged to
	 * NavigationActivity.
	 */
	private String longitude;
	private String latitude;
	private static final int RESULT_CODE = 1;

	/**
	 * 获取页面入口
	 */

	public static Intent getStartActivityIntent(Context mContext, String taskId) {
		Intent intent = new Intent(mContext, ANewTaskDetailActivity.class);
		// The key here is "taskId", and onCreate must read it with the same constant.
		intent.putExtra(TASK_ID, taskId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_new_task_detail_layout);
		taskId = this.getIntent().getStringExtra(TASK_ID);
		initView();
		TaskDetailRequest request = new TaskDetailRequest();
		request.setTaskId(taskId);
		// The answer arrives in onSuccess, which fills the views and caches the contact and
		// location fields.
		request(GET_TASK_DETAIL, request, TaskDetailResponse.class);
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.titleTxt);
		tvTitle.setText("送修任务管理");
		ImageView imgBack = (ImageView) findViewById(com.dalvitec.data.R.id.backImage);
		imgBack.setOnClickListener(this);
		((Button) findViewById(R.id.btn_confirm_repair)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_abandon_repair)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_not_arrive)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_message)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_telephone)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_navi)).setOnClickListener(this);
	}

	@Override
	public void onSuccess(BaseRequest request, BaseResponse response) {
		super.onSuccess(request, response);
		// Detail results are matched on response type. The status change expects a plain
		// BaseResponse, so it is matched on the request type instead.
		if (response instanceof TaskDetailResponse) {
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
			((TextView) findViewById(R.id.tv_expected_time))
					.setText(taskDetailResponse.getExpectedTime());
			// These three fields stay null until this response arrives. The click handlers read
			// them as they are at click time.
			telephone = taskDetailResponse.getMobile();
			longitude = taskDetailResponse.getLongitude();
			latitude = taskDetailResponse.getLatitude();
		} else if (request instanceof ChangeRepairStatusRequest) {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.dalvitec.data.R.id.backImage) {
			finish();
		}else if(v.getId()==R.id.ib_message){
			Uri smsToUri = Uri.parse("smsto:"+telephone);
			Intent mIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);
			startActivity(mIntent);
		}else if(v.getId()==R.id.ib_telephone){
			Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telephone));  
			startActivity(callIntent);		 
		} else if (v.getId() == R.id.ib_navi) {
			// NavigationActivity takes latitude first, then longitude.
			startActivity(NavigationActivity.getStartActivityIntent(this,
					latitude, longitude));

		} else if (v.getId() == R.id.btn_abandon_repair|| v.getId() == R.id.btn_confirm_repair||v.getId()==R.id.btn_not_arrive) {
			// Every button that reaches this branch overwrites this value, because the outer
			// condition admits only the three ids. For example, btn_abandon_repair gives status
			// "2" and btn_not_arrive gives "3".
			String status="";
			if(v.getId() == R.id.btn_confirm_repair){
				status="1";
			}else if( v.getId() == R.id.btn_abandon_repair){
				status="2";
			}else if(v.getId()==R.id.btn_not_arrive){
				status="3";
			}
			// The request carries the same task id that was used to load the details.
			ChangeRepairStatusRequest request = new ChangeRepairStatusRequest();
			request.setTaskId(taskId);
			request.setStatus(status);
			request(CHANGE_REPAIR_STATUS, request, BaseResponse.class);
			// The screen closes in onSuccess once the status response arrives.
		}
	}
}
