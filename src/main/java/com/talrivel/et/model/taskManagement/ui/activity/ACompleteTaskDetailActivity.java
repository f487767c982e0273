/*
 * Shows the detail of one repair task and lets the user message or call the car owner, or mark the
 * repair complete. The task id arrives as an Intent extra. onCreate wires the buttons and sends a
 * getTaskDetail request. onSuccess fills the text fields and keeps the owner's mobile for the
 * message and call buttons. The complete button sends a changeRepairStatus request with status
 * "99" and closes the screen immediately.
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

public class ACompleteTaskDetailActivity extends BaseActivity implements
		View.OnClickListener
{
	/**
	 * Must match the key other screens read through getStartActivityIntent. Here it is used both
	 * to put and to read the task id.
	 */
	private static final String TASK_ID = "taskID";
	private static final String GET_TASK_DETAIL = ConsoleActivity.ET_PLATFORM
			+ "getTaskDetail";
	/**
	 * Endpoint used only by the complete-repair button.
	 */
	private static final String CHANGE_REPAIR_STATUS = ConsoleActivity.ET_PLATFORM
			+ "changeRepairStatus";
	private String taskId;
	private String telephone;

	public static Intent getStartActivityIntent(Context context, String taskID)
	{
		Intent intent = new Intent(context, ACompleteTaskDetailActivity.class);
		intent.putExtra(TASK_ID, taskID);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_complete_task_detail_layout);

		// Used twice: by the detail request below and by the status-change request in onClick.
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
		((ImageButton) findViewById(R.id.ib_message)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_telephone))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_complete_repair))
				.setOnClickListener(this);
	}

	@Override
	public void onSuccess(BaseRequest request, BaseResponse response)
	{
		super.onSuccess(request, response);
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
			((TextView) findViewById(R.id.tv_expected_time))
					.setText(taskDetailResponse.getExpectedTime());
			((TextView) findViewById(R.id.tv_actual_time))
					.setText(taskDetailResponse.getConfirmTime());
			((TextView) findViewById(R.id.tv_complete_time))
					.setText(taskDetailResponse.getInformTime());
			// Only the owner's mobile is cached; the message and call buttons both read it. It is
			// null until this reply arrives.
			telephone = taskDetailResponse.getMobile();
		}
	}

	@Override
	public void onFail(BaseRequest request)
	{
		// Defers entirely to BaseActivity; this screen adds no handling for a failed request.
		super.onFail(request);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == com.dalvitec.data.R.id.backImage)
		{
			finish();
		} else if (v.getId() == R.id.ib_message)
		{
			// smsto: opens a messaging app with the recipient filled in, rather than sending
			// anything itself.
			Uri smsToUri = Uri.parse("smsto:" + telephone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(intent);
		} else if (v.getId() == R.id.ib_telephone)
		{
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ telephone));
			startActivity(callIntent);
		} else if (v.getId() == R.id.btn_complete_repair)
		{
			ChangeRepairStatusRequest changeRepairStatusRequest = new ChangeRepairStatusRequest();
			changeRepairStatusRequest.setTaskId(taskId);
			// "99" is the only status value this screen sends, and only from the complete-repair
			// button.
			changeRepairStatusRequest.setStatus("99");
			request(CHANGE_REPAIR_STATUS, changeRepairStatusRequest, BaseResponse.class);
			// The screen closes as soon as the request is issued, without waiting for its reply.
			// onSuccess reacts only to TaskDetailResponse, so this request's BaseResponse reply
			// would change nothing on the screen.
			finish();
		}

	}

}
