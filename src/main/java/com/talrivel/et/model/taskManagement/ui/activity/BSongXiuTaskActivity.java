/*
 * Shows one repair task passed in through the launch Intent and lets the user send it to a garage,
 * end it, edit its vehicle brand or open its policy. getStartActivityIntent packs a title, the
 * task and a garage id as extras. onCreate reads them back and fills the detail rows, and onClick
 * builds its requests from the same taskInfo field, so a brand edited in the dialog is the one a
 * later send uses. Every successful request ends in onSuccess, which closes this screen and
 * reopens the task list for the case number held in the title.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.model.MessageModel;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.EditOneMessageDialog;
import com.dalvitec.data.common.dialog.MessageWithConfirmDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.pelderio.smartvideophone.tianan.utils.ButtonUtil;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.ET08ChangeTaskStateRequest;
import com.talrivel.et.model.taskManagement.model.requestModel.ET15SendTaskRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.ET14TaskListResponse;

/**
 * @des 送修任务详情页
 */
public class BSongXiuTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint paths are the ConsoleActivity platform prefix plus a method name. The 15 path is
     * sent by the send button and the 08 path by confirming the end dialog.
     */
    private static final String I_ET_08_CHANGE_TASK_STATE = ConsoleActivity.ET_PLATFORM + "changeRepairStatus";
    private static final String I_ET_15_CHOOSE_GARAGE = ConsoleActivity.ET_PLATFORM + "chooseGarage";

    /**
     * Extra keys shared by getStartActivityIntent and the reads in onCreate and onClick. Renaming
     * a key on only one side makes the read come back null.
     */
    private static final String DATA_TITLE = "DATA_TITLE";
    private static final String DATA_TASK_INFO = "DATA_TASK_INFO";
    private static final String DATA_GARAGE_ID = "DATA_GARAGE_ID";

    /**
     * The task is read back with getSerializableExtra, so it has to travel as a Serializable.
     * garageId is only read when the send button is pressed, and whatever was passed here, null
     * included, goes to setGarageId as is.
     */
    public static Intent getStartActivityIntent(String toolbarTitle, ET14TaskListResponse.TaskInfo taskInfo,String garageId) {
        Intent intent = new Intent(DataApplication.getContext(), BSongXiuTaskActivity.class);
        intent.putExtra(DATA_TITLE, toolbarTitle);
        intent.putExtra(DATA_TASK_INFO,taskInfo);
        intent.putExtra(DATA_GARAGE_ID,garageId);
        return intent;
    }

    private TextView titleName;

    private TextView chePaiHaoTxt;
    private TextView cheLiangPinPaiTxt;
    private TextView lianXiRenTxt;
    private TextView phoneTxt;
    private TextView baoDanHaoTxt;
    private TextView taskFromTxt;
    private TextView chuXianGaiShuTxt;

    private LinearLayout contactTitleLayout;

    private RelativeLayout contactBtnLayout;
    private RelativeLayout selectXiuLiChangLayout;

    private ET14TaskListResponse.TaskInfo taskInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_song_xiu_task);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        // A missing or empty title shows as blank. onSuccess later reads this view's text to
        // reopen the list.
        if (TextUtils.isEmpty(getIntent().getStringExtra(DATA_TITLE))) {
            ((TextView) findViewById(R.id.titleTxt)).setText("");
        } else {
            ((TextView) findViewById(R.id.titleTxt)).setText(getIntent().getStringExtra(DATA_TITLE));
        }
        titleName = (TextView) findViewById(R.id.titleName);
        chePaiHaoTxt = (TextView) findViewById(R.id.chePaiHaoTxt);
        cheLiangPinPaiTxt = (TextView) findViewById(R.id.cheLiangPinPaiTxt);
        lianXiRenTxt = (TextView) findViewById(R.id.lianXiRenTxt);
        phoneTxt = (TextView) findViewById(R.id.phoneTxt);
        baoDanHaoTxt = (TextView) findViewById(R.id.baoDanHaoTxt);
        taskFromTxt = (TextView) findViewById(R.id.taskFromTxt);
        chuXianGaiShuTxt = (TextView) findViewById(R.id.chuXianGaiShuTxt);

        contactTitleLayout = (LinearLayout) findViewById(R.id.contactTitleLayout);

        contactBtnLayout = (RelativeLayout) findViewById(R.id.contactBtnLayout);
        selectXiuLiChangLayout = (RelativeLayout) findViewById(R.id.selectXiuLiChangLayout);
        findViewById(R.id.songXiuBtn).setOnClickListener(this);

        // Callers must supply this extra, because taskInfo is dereferenced right below and in
        // every click branch without a null check.
        taskInfo = (ET14TaskListResponse.TaskInfo) getIntent().getSerializableExtra(DATA_TASK_INFO);

        if (TextUtils.isEmpty(taskInfo.getCarType())) {
            titleName.setText("");
        } else {
            // Car type "1" shows the subject-vehicle label and "2" the third-party label. Any
            // other non-empty code leaves the layout's own text in place.
            switch (taskInfo.getCarType()) {
                case "1":
                    titleName.setText("标的车");
                    break;
                case "2":
                    titleName.setText("三者车");
                    break;
            }
        }

        if (TextUtils.isEmpty(taskInfo.getLicenseNo())) {
            chePaiHaoTxt.setText("");
        } else {
            chePaiHaoTxt.setText(taskInfo.getLicenseNo());
        }

        if (TextUtils.isEmpty(taskInfo.getVehicleBrand())) {
            cheLiangPinPaiTxt.setText("");
        } else {
            cheLiangPinPaiTxt.setText(taskInfo.getVehicleBrand());
        }

        if (TextUtils.isEmpty(taskInfo.getContact())) {
            lianXiRenTxt.setText("");
        } else {
            lianXiRenTxt.setText(taskInfo.getContact());
        }

        if (TextUtils.isEmpty(taskInfo.getContactPhone())) {
            phoneTxt.setText("");
        } else {
            phoneTxt.setText(taskInfo.getContactPhone());
        }

        if (TextUtils.isEmpty(taskInfo.getPolicyNo())) {
            baoDanHaoTxt.setText("");
        } else {
            baoDanHaoTxt.setText(taskInfo.getPolicyNo());
            // The policy row is clickable only when a policy number exists, so the baoDanHaoTxt
            // branch in onClick never runs with an empty number.
            baoDanHaoTxt.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(taskInfo.getTaskSource())) {
            taskFromTxt.setText("");
        } else {
            taskFromTxt.setText(taskInfo.getTaskSource());
        }

        if (TextUtils.isEmpty(taskInfo.getRemark())) {
            chuXianGaiShuTxt.setText("");
        } else {
            chuXianGaiShuTxt.setText(taskInfo.getRemark());
        }

        findViewById(R.id.vehicleBrandLayout).setOnClickListener(this);
        findViewById(R.id.overBtn).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks that ButtonUtil reports as a fast repeat are ignored before any branch runs, back
        // included.
        if (ButtonUtil.isFastDoubleClick()) return;
        if (view.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        } else if (view.getId() == R.id.songXiuBtn) {
            // Id, car type and brand come from taskInfo, so a brand changed through the brand
            // dialog is what gets sent. The garage id comes straight from the launch extra.
            ET15SendTaskRequest request = new ET15SendTaskRequest();
            request.setTaskId(taskInfo.getTaskId());
            request.setCarType(taskInfo.getCarType());
            request.setVehicleBrand(taskInfo.getVehicleBrand());
            request.setGarageId(getIntent().getStringExtra(DATA_GARAGE_ID));
            request(I_ET_15_CHOOSE_GARAGE,request,MessageModel.class);
        } else if (view.getId() == R.id.overBtn) {
            // Ending the task needs confirmation; nothing is sent until the dialog's listener
            // below sees its right button.
            MessageWithConfirmDialog dialog = new MessageWithConfirmDialog(BSongXiuTaskActivity.this,"是否结束送修","否","是");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the right button sends the status change, with the status code fixed at
                    // "10". Any other button does nothing in this listener.
                    if (view.getId() == R.id.rightBtn) {
                        ET08ChangeTaskStateRequest request = new ET08ChangeTaskStateRequest();
                        request.setTaskId(taskInfo.getTaskId());
                        request.setStatus("10");
                        request(I_ET_08_CHANGE_TASK_STATE, request, MessageModel.class);
                    }
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.vehicleBrandLayout) {
            // The brand edit stays local: it rewrites taskInfo and the row text but sends no
            // request. The server only sees the new brand if the send button is pressed
            // afterwards.
            EditOneMessageDialog editOneMessageDialog = new EditOneMessageDialog(BSongXiuTaskActivity.this, "修改车辆品牌", "填写修改信息", null, null) {
                @Override
                public void rightClick() {
                    // After super.rightClick() the entered text is stored even when empty, which
                    // blanks the brand row.
                    super.rightClick();
                    taskInfo.setVehicleBrand(getEditMessage().getText().toString());
                    if (TextUtils.isEmpty(taskInfo.getVehicleBrand())) {
                        cheLiangPinPaiTxt.setText("");
                    } else {
                        cheLiangPinPaiTxt.setText(taskInfo.getVehicleBrand());
                    }
                }
            };
            editOneMessageDialog.show();
        } else if (view.getId() == R.id.baoDanHaoTxt) {
            Intent intent = new Intent();
            // The target is resolved by action string, not by class, so whichever activity
            // declares this action receives the policy number, with the title passed as the case
            // number.
            intent.setAction("com.talrivel.ab.policy");
            intent.putExtra("policyNumber", taskInfo.getPolicyNo());
            intent.putExtra("caseNo", getIntent().getStringExtra(DATA_TITLE));
            startActivity(intent);
        }
    }

    /**
     * There is no request type check, so a successful send and a successful end-task both take
     * this same path back to the list.
     */
    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // The title view holds the DATA_TITLE text, which the list screen takes as its case
        // number.
        Intent intent = BSongXiuTaskListActivity.getStartActivityIntent(((TextView) findViewById(R.id.titleTxt)).getText().toString());
        // If the list is already in the task, CLEAR_TOP removes the screens above it. With a
        // standard launch mode the list is also recreated, so its onCreate loads the tasks again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }
}
