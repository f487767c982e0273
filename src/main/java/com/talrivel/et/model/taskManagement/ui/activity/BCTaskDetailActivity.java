/*
 * Shows a repair task's vehicle and garage details, with controls that depend on the task state
 * passed in at launch and on the current ET style. onCreate reads the task id and state, adjusts
 * the views for that state, and requests the task detail. For style ET_C it also replaces the
 * title background. The detail response fills the views and caches the garage's coordinates, phone
 * numbers, name and id for the contact, navigation and garage-detail actions. For a completed task
 * in ET_C style, the reused cancel button sends status 6; its success opens the evaluation screen
 * with the cached garage name and closes this one.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.garageNetwork.ui.activity.NavigationActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.ChangeRepairStatusRequest;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskDetailRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.ModifyExpectedTimeResponse;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskDetailResponse;

import java.util.Calendar;

public class BCTaskDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = "BCTaskDetailActivity";

	/** 任务id **/
	private static final String TASK_ID = "taskID";
	/**
	 * The value stored under this key is compared with the TASK_STATE_* strings in initView.
	 */
	private static final String TASK_STATE = "taskState";
	/** 任务状态：1-未确定 **/
	public static final String TASK_STATE_NEN = "1";
	/** 任务状态：2-已确定 **/
	public static final String TASK_STATE_CONFIRM = "2";
	/** 任务状态：3-已完成 **/
	public static final String TASK_STATE_COMPLETE = "3";

	private static final String GET_TASK_DETAIL = ConsoleActivity.ET_PLATFORM
			+ "getTaskDetail";

	private static final String CHANGE_REPAIR_STATUS = ConsoleActivity.ET_PLATFORM
			+ "changeRepairStatus";
	private static final String MODIFY_EXPECTED_TIME = ConsoleActivity.ET_PLATFORM
			+ "modifyExpectedTime";

	private String taskId;

	/**
	 * Garage coordinates, phone numbers, name and id are all copied from the detail response and
	 * stay null until it arrives.
	 */
	private String garageLongitude;
	private String garageLatitude;
	private String userPhone;
	private String garageMobile;

	private String garageName;
	private String garageId;
	private String taskState;

	Calendar mCurrentDateCalendar;
	Calendar mCurrentTimeCalendar;
	Calendar mCalendar;

	/**
	 * 获取页面入口
	 */

	public static Intent getStartActivityIntent(Context mContext,
			String taskId, String taskState) {
		Intent intent = new Intent(mContext, BCTaskDetailActivity.class);
		intent.putExtra(TASK_ID, taskId);
		intent.putExtra(TASK_STATE, taskState);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bc_task_detail_layout);
		taskId = this.getIntent().getStringExtra(TASK_ID);
		// initView calls equals on the constants rather than on this value, so a null state simply
		// matches none of its cases.
		taskState = getIntent().getStringExtra(TASK_STATE);
		Log.i(TAG, "taskId===" + taskId);
		initView();
		TaskDetailRequest request = new TaskDetailRequest();
		request.setTaskId(taskId);
		request(GET_TASK_DETAIL, request, TaskDetailResponse.class);

		//改变标题背景色
		if(ETManage.getInstance().getCurrentEtStyle().equals("ET_C")){
			// This runs after initView, whose setBackgroundColor on the same layout would
			// otherwise replace this drawable.
			findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundResource(R.mipmap.c_title_bg);
		}
	}

	private void initView() {
		// In state 1 the owner call button is hidden. Its click listener is still attached below,
		// but a GONE view receives no clicks.
		if (TASK_STATE_NEN.equals(taskState)) {
			((ImageButton) findViewById(R.id.ib_telephone)).setVisibility(View.GONE);
		}
		if (TASK_STATE_CONFIRM.equals(taskState)) {
			findViewById(R.id.divider1).setVisibility(View.GONE);
			findViewById(R.id.divider2).setVisibility(View.GONE);
		}

		if (TASK_STATE_COMPLETE.equals(taskState)) {
			// Only here is btn_cancel_task shown, relabelled as the satisfaction evaluation button
			// and given its listener, while navigation is hidden.
			if (ETManage.getInstance().getCurrentEtStyle().equals("ET_C")) {// C类显示满意度评价按钮
				((LinearLayout) findViewById(R.id.ll_navigation)).setVisibility(View.GONE);
				((Button) findViewById(R.id.btn_cancel_task)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_cancel_task)).setOnClickListener(this);
				((Button) findViewById(R.id.btn_cancel_task)).setText(getResources().getString(R.string.satisfactionEvaluation));
			}
			findViewById(R.id.divider1).setVisibility(View.GONE);
			findViewById(R.id.divider2).setVisibility(View.GONE);
		}

		// Title, back button and the remaining listeners are set up the same way for every state.
		TextView tvTitle = (TextView) findViewById(R.id.titleTxt);
		tvTitle.setText("送修任务管理");
		ImageView imgBack = (ImageView) findViewById(com.dalvitec.data.R.id.backImage);
		imgBack.setOnClickListener(this);
		((RelativeLayout) findViewById(com.dalvitec.data.R.id.dataTitleLayout)).setBackgroundColor(
				getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
		((LinearLayout) findViewById(R.id.ll_contact_garage))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_telephone))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_navigation))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_garage_detail))
				.setOnClickListener(this);
	}

	@Override
	public void onSuccess(BaseRequest request, BaseResponse response) {
		super.onSuccess(request, response);
		// These three checks are separate ifs, not an else chain. Detail and expected-time results
		// are matched on response type, and status changes on the request, since those expect a
		// plain BaseResponse.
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
				((TextView) findViewById(R.id.tv_garage_name))
						.setText(taskDetailResponse.getGarageName());
				garageLongitude = taskDetailResponse.getGarageLongitude();
				garageLatitude = taskDetailResponse.getGarageLatitude();
				userPhone = taskDetailResponse.getMobile();
				garageMobile = taskDetailResponse.getGarageMobile();
				garageName = taskDetailResponse.getGarageName();
				garageId = taskDetailResponse.getGarageId();
		}
		//修改成功
		if (response instanceof ModifyExpectedTimeResponse) {
			// The toast confirms the change, and the screen then closes.
			Toast.makeText(BCTaskDetailActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
			finish();
		}

		if(request instanceof ChangeRepairStatusRequest){
			// The status that was sent is read back from the request to choose the follow-up.
			String status = ((ChangeRepairStatusRequest)request).getStatus();
			switch (status){
				// For "4", a cancellation message is shown and the screen closes. For "6",
				// PublishEvaluationActivity opens for this task and garage and this screen closes.
				// Any other status does nothing here.
				case "4":
					com.dalvitec.data.utils.Toast.show("取消成功");
					finish();
					break;
				case "6":
					// garageName comes from the detail response and is null if that response has
					// not yet arrived.
					startActivity(PublishEvaluationActivity.getStartActivityIntent(BCTaskDetailActivity.this,taskId,garageName));
					finish();
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.dalvitec.data.R.id.backImage) {
			finish();
		} else if (v.getId() == R.id.ll_contact_garage) {
			// This calls the garage's number, while ib_telephone below calls the car owner's
			// mobile.
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + garageMobile));
			startActivity(callIntent);
		} else if (v.getId() == R.id.ib_telephone) {
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + userPhone));
			startActivity(callIntent);
		} else if (v.getId() == R.id.ll_navigation) {
			// Uses the garage's coordinates, latitude first, from the cached detail response.
			startActivity(NavigationActivity.getStartActivityIntent(this,
					garageLatitude, garageLongitude));
		} else if (v.getId() == R.id.ll_garage_detail) {
			startActivity(GarageDetailActivity.getStartActivityIntent(this,
					garageId, true));
		} else if (v.getId() == R.id.btn_cancel_task) {
			// taskState is not null here, because this button's listener is attached only when
			// taskState equals TASK_STATE_COMPLETE, which is "3".
			if(taskState.equals("3")){//任务已完成,可以评价
				ChangeRepairStatusRequest request = new ChangeRepairStatusRequest();
				request.setTaskId(taskId);
				request.setStatus("6");
				request(CHANGE_REPAIR_STATUS, request, BaseResponse.class);
			}
		}

	}

}
