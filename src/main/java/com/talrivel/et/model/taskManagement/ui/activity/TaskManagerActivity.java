/*
 * Lists the current user's repair tasks, filtered by a status chosen in a spinner and optionally
 * by a two-character value typed into a search field. Each load path (onResume, the search icon,
 * pull-to-refresh, clearing the field and a spinner choice) ends in getDataFromSer, which sends a
 * TaskRequest built from the static userAccount, the userType field and, when given, the two
 * characters. onSuccess stops the pull animation, keeps only tasks with one of the five known
 * statuses and then those equal to the static TEMP_STATE the spinner last set, and binds a new
 * adapter and count text. TEMP_STATE, userAccount and userMobile are static, so their values
 * outlast any single instance.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskResponse;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskResponse.Task;
import com.talrivel.et.model.taskManagement.ui.adapter.TaskManagerAdapter;
import com.talrivel.et.model.taskManagement.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function 工单管理
 */
public class TaskManagerActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    public static final int REQUEST_CODE = 10;

    /**
     * These labels are compared with each task's status; their order in getDataSource fixes the
     * spinner positions 0 to 4 that SpinnerListener maps back.
     */
    public static final String NEW_SEND_TASK = "送修发起";
    public static final String CONFIRM_SEND_TASK = "送修确认";
    public static final String COMPLETE_SEND_TASK = "维修完毕";
    public static final String NO_EVALUATE = "未评价";
    public static final String COMPLETE_EVALUATE = "已评价";
    /**
     * 选择的临时工单状态
     */
    public static String TEMP_STATE = "送修发起";

    /**
     * In the shown code these are set only in onCreate for ET_C; otherwise userAccount stays empty
     * when sent.
     */
    public static String userAccount = "";
    public static String userMobile = "";

    private static final String GET_TASK_LIST = ConsoleActivity.ET_PLATFORM + "getTaskList";

    /**
     * These index values match the order of getDataSource.
     */
    public final int NEW_TASK = 0;
    public final int CONFIRM_TASK = 1;
    public final int COMPLETE_TASK = 2;
    public final int NO_EVALUATED = 3;
    public final int EVALUATED = 4;

    private TaskManagerAdapter mAdapter;
    private Spinner mSpinner;
    private TaskRequest mTaskRequest;

    private TaskResponse mTaskResponse;
    private XListView mLVShow;


    private List<Task> mTaskList;
    /**
     * Holds the trimmed text last read from et_task_count; only a value of exactly two characters
     * is sent as a filter.
     */
    private String lastTwo;
    public String userType;



    public static Intent getStartActivityIntent(Context context) {

        return new Intent(context, TaskManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_manager_layout);
        initView();
        // ET_C fills the user type and account that every later request carries; onResume always
        // follows onCreate, so even the first request has them.
        if ("ET_C".equals(ETManage.getInstance().getCurrentEtStyle())) {
            userType = "C";
            userAccount = BaseClientInfo.getInstance().getUserAccount();
            userMobile = BaseClientInfo.getInstance().getUserAccount();
            // This image background replaces the colour setTitleColorForBC set in initView.
            findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundResource(R.mipmap.c_title_bg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume a two-character value sends a filtered request and an empty field sends
        // an unfiltered one; any other length, such as "A", sends nothing and the list stays as it
        // was.
        lastTwo = ((EditText)findViewById(R.id.et_task_count)).getText().toString().trim();
        if(!TextUtils.isEmpty(lastTwo)){
            if (lastTwo.length() ==2) {
                getDataFromSer(true,lastTwo);
            }
        }
        else{
            getDataFromSer(false,"");
        }
    }
    /**
     * Each call builds a new request in mTaskRequest; lastTwo is set only when isChange is true,
     * so unfiltered requests leave it unset.
     */
    private void getDataFromSer(boolean isChange,String lastTwo) {
        mTaskRequest = new TaskRequest();
        mTaskRequest.setUserAccount(userAccount);
        mTaskRequest.setUserType(userType);
        if (isChange) {
            mTaskRequest.setLastTwo(lastTwo);
        }
        request(GET_TASK_LIST, mTaskRequest, TaskResponse.class, null, null);
    }

    private void initView() {
        // For ET_C the search bar is hidden, since setSearchBar(false) sets it to GONE.
        if ("ET_C".equals(ETManage.getInstance().getCurrentEtStyle())) {
            setTitleColorForBC();
            setSearchBar(false);
        }
        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.consoleTaskTxt);
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        findViewById(R.id.iv_task_manager_search).setOnClickListener(this);

        mLVShow = (XListView) findViewById(R.id.lv_taskmanager_show);
        mLVShow.setXListViewListener(this);
        // Load-more is turned off, so only pull-to-refresh reloads; onLoadMore is empty.
        mLVShow.setPullLoadEnable(false);

        // The spinner reports its initial selection to onItemSelected, so the first load can come
        // from both onResume and the spinner.
        initSpinner();

        ((EditText)findViewById(R.id.et_task_count)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the field reloads without a filter right away; typing does not query,
                // and a typed value is sent only by search, refresh, resume or a spinner change.
                if (s.length() == 0) {
                    getDataFromSer(false, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setTitleColorForBC() {
        View titleLayout = findViewById(com.dalvitec.data.R.id.dataTitleLayout);
        titleLayout.setBackgroundColor(getResources().getColor
                (com.dalvitec.data.R.color.mainTitleBg_b));
        View chooseLayout = findViewById(R.id.ll_dataTitleLayout);
        chooseLayout.setBackgroundColor(getResources().getColor
                (R.color.listTitleBlock_b));
    }

    /**
     * true makes ll_task_search VISIBLE, false makes it GONE.
     */
    private void setSearchBar(boolean isGone) {
        if (isGone) {
            findViewById(R.id.ll_task_search).setVisibility(View.VISIBLE);
        }
        if (!isGone) {
            findViewById(R.id.ll_task_search).setVisibility(View.GONE);
        }
    }

    private void initSpinner() {
        mSpinner = (Spinner) findViewById(R.id.sp_show);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.drop_down_item,
                getDataSource()
        );
        adapter.setDropDownViewResource(R.layout.drop_down_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new SpinnerListener());
    }



    /**
     * Reordering this list changes which status each spinner position selects, so SpinnerListener
     * must be changed with it.
     */
    public List<String> getDataSource() {

        List<String> dataSource = new ArrayList<String>();
        dataSource.add(NEW_SEND_TASK);
        dataSource.add(CONFIRM_SEND_TASK);
        dataSource.add(COMPLETE_SEND_TASK);
        dataSource.add(NO_EVALUATE);
        dataSource.add(COMPLETE_EVALUATE);
        return dataSource;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        }

        // Exactly two characters, such as "12", send a filtered request; any other non-empty
        // length, such as "123", shows the count error and an empty field shows the empty error,
        // with no request in either error case.
        if (v.getId() == R.id.iv_task_manager_search) {
            lastTwo = ((EditText)findViewById(R.id.et_task_count)).getText().toString().trim();

            if(!TextUtils.isEmpty(lastTwo)){
                if (lastTwo.length() ==2) {
                    getDataFromSer(true, lastTwo);
                }
                else{
                    Toast.show(getResources().getString(R.string.choiceTaskErrorCountNotice));
                }
            }
            if(TextUtils.isEmpty(lastTwo)){
                Toast.show(getResources().getString(R.string.choiceTaskErrorNullNotice));
            }
        }
    }


    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        mTaskResponse = (TaskResponse) response;

        // Stops the pull-to-refresh animation before the list is rebuilt. The owner (ET_C) and the
        // garage (ET_A) see the tasks in the state the spinner chose; for ET_B the response is
        // stored but nothing is displayed.
        onLoad();
        if ("ET_C".equals(ETManage.getInstance().getCurrentEtStyle()) || "ET_A".equals(ETManage.getInstance().getCurrentEtStyle())) {
            // Tasks are first reduced to the five known statuses and then to TEMP_STATE; with
            // statuses 送修发起, 已评价 and an unknown one, and TEMP_STATE 送修发起, one task remains.
            mTaskList = getList(getListForC(mTaskResponse.getTaskList()), TEMP_STATE);
            mAdapter = new TaskManagerAdapter(this, mTaskList);
            mLVShow.setAdapter(mAdapter);
            ((TextView)findViewById(R.id.tv_task_count)).setText("共" + mTaskList.size() + "条任务");
        }
    }

    @Override
    public void onFail(BaseRequest request) {

        super.onFail(request);
        // Failure also stops the pull-to-refresh animation; the list keeps whatever it showed
        // before.
        onLoad();
    }


    /**
     * Same checks as the search icon, except that an empty value sends an unfiltered request
     * instead of showing a toast.
     */
    private void getDataWithLastTwo(String lastTwo1) {
        if(!TextUtils.isEmpty(lastTwo1)){
            if (lastTwo1.length() ==2) {
                getDataFromSer(true,lastTwo1);
            }
            else{
                Toast.show(getResources().getString(R.string.choiceTaskErrorCountNotice));
            }
        }
        else{
            getDataFromSer(false,"");
        }
    }
    /**
     * Keeps the original order, and because it calls common.equals, a task with a null status
     * simply fails to match.
     */
    private List<Task> getList(List<Task> taskList, String common) {
        List<Task> temp = new ArrayList<Task>();
        for (Task task : taskList) {
            if (common.equals(task.getTaskStatus())) {
                temp.add(task);
            }
        }
        return temp;
    }

    /**
     * Each status can match at most one constant, so no task is added twice, and tasks keep their
     * order.
     */
    private List<Task> getListForC(List<Task> taskList) {

        List<Task> temp = new ArrayList<Task>();
        String type = "";
        for (Task task : taskList) {
            type = task.getTaskStatus();
            if (NEW_SEND_TASK.equals(type)) {
                temp.add(task);
            }
            if (CONFIRM_SEND_TASK.equals(type)) {
                temp.add(task);
            }
            if (COMPLETE_SEND_TASK.equals(type)) {
                temp.add(task);
            }
            if (COMPLETE_EVALUATE.equals(type)) {
                temp.add(task);
            }
            if (NO_EVALUATE.equals(type)) {
                temp.add(task);
            }
        }
        return temp;
    }
    /**
     * Follows the same rules as onResume: two characters filter, an empty field reloads everything
     * and any other length sends nothing.
     */
    @Override
    public void onRefresh() {
        lastTwo = ((EditText)findViewById(R.id.et_task_count)).getText().toString().trim();
        if(!TextUtils.isEmpty(lastTwo)){
            if (lastTwo.length() ==2) {
                getDataFromSer(true,lastTwo);
            }
        }
        else{
            getDataFromSer(false,"");
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Called from both onSuccess and onFail, so the refresh header stops after either outcome and
     * shows the current date as its last refresh time.
     */
    private void onLoad() {

        mLVShow.stopRefresh();
        mLVShow.stopLoadMore();
        mLVShow.setRefreshTime(DataUtils.getCurrentDate());
    }
    /**
     * Each position sets TEMP_STATE and then reloads with the field's value; because onSuccess
     * filters by TEMP_STATE when the response arrives, a late response is filtered by the most
     * recent choice.
     */
    class SpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            lastTwo = ((EditText)findViewById(R.id.et_task_count)).getText().toString().trim();
            if (0 == position) {
                TEMP_STATE = NEW_SEND_TASK;
                getDataWithLastTwo(lastTwo);
            }
            if (1 == position) {
                TEMP_STATE = CONFIRM_SEND_TASK;
                getDataWithLastTwo(lastTwo);
            }
            if (2 == position) {
                TEMP_STATE = COMPLETE_SEND_TASK;
                getDataWithLastTwo(lastTwo);
            }
            if (3 == position) {
                TEMP_STATE = NO_EVALUATE;
                getDataWithLastTwo(lastTwo);
            }
            if (4 == position) {
                TEMP_STATE = COMPLETE_EVALUATE;
                getDataWithLastTwo(lastTwo);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
