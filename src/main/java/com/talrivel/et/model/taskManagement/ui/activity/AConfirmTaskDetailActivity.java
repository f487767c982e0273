/*
 * Shows a repair task's vehicle, owner, policy and timing details, and lets the user text or call
 * the owner or mark the repair finished. onCreate reads the task id from the launching intent and
 * sends a detail request. onSuccess fills the views and keeps the owner's mobile number in
 * telephone, which the message and call buttons read later. The complete button sends a status
 * change for the same task id, and the success callback for that request closes the screen.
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
import com.talrivel.et.model.taskManagement.model.requestModel.ChangeRepairStatusRequest;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskDetailRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskDetailResponse;

public class AConfirmTaskDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/** 任务id **/
	private static final String TASK_ID = "taskID";
	/**
	 * Each endpoint is built by appending the operation name to the platform prefix held by
	 * ConsoleActivity.
	 */
	private static final String GET_TASK_DETAIL = ConsoleActivity.ET_PLATFORM
			+ "getTaskDetail";
	private static final String CHANGE_REPAIR_STATUS = ConsoleActivity.ET_PLATFORM
			+ "changeRepairStatus";

	private String taskId;
	/**
	 * Set only from the detail response, so it is null until that response arrives.
	 */
	private String telephone;

	/**
	 * 获取页面入口
	 */

	public static Intent getStartActivityIntent(Context mContext,
			String taskId) {
		Intent intent = new Intent(mContext,
				AConfirmTaskDetailActivity.class);
		// onCreate reads the id back with the same TASK_ID key, so the two must stay in step.
		intent.putExtra(TASK_ID, taskId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_confirm_task_detail_layout);
		taskId = this.getIntent().getStringExtra(TASK_ID);
		initView();
		TaskDetailRequest request = new TaskDetailRequest();
		request.setTaskId(taskId);
		// The result comes back through onSuccess, which fills the views.
		request(GET_TASK_DETAIL, request, TaskDetailResponse.class);
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.titleTxt);
		tvTitle.setText("送修任务管理");
		ImageView imgBack = (ImageView) findViewById(com.dalvitec.data.R.id.backImage);
		imgBack.setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_message))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_telephone))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_complete_repair))
				.setOnClickListener(this);
	}

	@Override
	public void onSuccess(BaseRequest request, BaseResponse response) {
		super.onSuccess(request, response);
		// Detail results are recognised by response type. The status change expects a plain
		// BaseResponse, so that case is recognised by the request type instead.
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
			((TextView) findViewById(R.id.tv_actual_time))
					.setText(taskDetailResponse.getConfirmTime());
			// Cached for the message and call buttons, which use whatever value this holds when
			// they are clicked.
			telephone = taskDetailResponse.getMobile();
		} else if (request instanceof ChangeRepairStatusRequest) {
			finish();
		}
	}

	@Override
	public void onFail(BaseRequest request) {
		super.onFail(request);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.dalvitec.data.R.id.backImage) {
			finish();
		} else if (v.getId() == R.id.ib_message) {
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the owner's
			// number.
			Uri smsToUri = Uri.parse("smsto:" + telephone);
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(mIntent);
		} else if (v.getId() == R.id.ib_telephone) {
			// ACTION_CALL places the call directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + telephone));
			startActivity(callIntent);
		} else if (v.getId() == R.id.btn_complete_repair) {
				// The status string "5" is the completion code, as the comment below notes.
				ChangeRepairStatusRequest request = new ChangeRepairStatusRequest();
				request.setTaskId(taskId);
				// 5:完工 
				request.setStatus("5");
				request(CHANGE_REPAIR_STATUS, request, BaseResponse.class);
				// The screen closes in onSuccess once the status response arrives.
		}
	}
}
