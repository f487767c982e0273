/*
 * Lists tasks by id and status in a ListView, and a tap on a row opens a detail or evaluation
 * screen chosen from the current ET style (read from ETManage) and the task's status string.
 * getCount and getView read the data field, which setTaskList can replace, while the ArrayAdapter
 * superclass keeps the list passed to the constructor. Every screen is started with
 * FLAG_ACTIVITY_NEW_TASK, which lets startActivity work when getContext() is not an Activity.
 */
package com.talrivel.et.model.taskManagement.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.info.ETManage;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskResponse;
import com.talrivel.et.model.taskManagement.ui.activity.ACompleteTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.AConfirmTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.ANewTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.BCTaskDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.EvaluateDetailActivity;
import com.talrivel.et.model.taskManagement.ui.activity.PublishEvaluationActivity;

import java.util.List;

public class TaskManagerAdapter extends ArrayAdapter<TaskResponse.Task>{

	private String spinnerStyle;
	private List<TaskResponse.Task> data;
	public TaskManagerAdapter(Context context, List<TaskResponse.Task> data) {
		// The superclass keeps its own reference to this initial list, and inherited methods such
		// as getItem read that list, not the field.
		super(context, R.layout.task_manager_layout,data);
		this.data = data;
	}

	/**
	 * Replaces the list used by getView and getCount.
	 */
	public void setTaskList(List<TaskResponse.Task> data) {
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.task_manager_item, null);
            holder = new TaskViewHolder();
            holder.number = (TextView)convertView.findViewById(R.id.tv_tasksend_no);
            holder.status = (TextView)convertView.findViewById(R.id.tv_tasksend_status);
            holder.taskManagerItem = (RelativeLayout)convertView.findViewById(R.id.taskManagerItem);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        // The holder stores the task on each bind, so its click handler always acts on the task
        // now shown in the row.
        holder.checkView(data.get(position));
        return  convertView;
    }


	public class TaskViewHolder implements View.OnClickListener{
        TextView number;
        RelativeLayout taskManagerItem;
		TextView status;
		private TaskResponse.Task dataItem;
        public void checkView(TaskResponse.Task dataItem) {
            this.dataItem = dataItem;
			// dataItem is assigned before the null check, so for a null task the texts and the
			// click listener stay as they were from the last binding.
			if (dataItem == null) return;
            number.setText(dataItem.getTaskId() == null ? "" : dataItem.getTaskId());
			status.setText(dataItem.getTaskStatus() == null ? "" : dataItem.getTaskStatus());
            // The holder is itself the listener, so the same object is registered on every rebind.
            taskManagerItem.setOnClickListener(this);
        }

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.taskManagerItem:
					String taskStatus = dataItem.getTaskStatus();
					// The garage (ET_A) opens its screen for the task's state; otherwise clicks do
					// nothing unless the current ET style is exactly "ET_C".
					if (ETManage.getInstance().getCurrentEtStyle().equals("ET_A")) startNewActivity(dataItem.getTaskId(), taskStatus, false);
					if (!ETManage.getInstance().getCurrentEtStyle().equals("ET_C"))  return;
					// For ET_C the status picks the screen: "送修发起", "送修确认" and "维修完毕" map to
					// detail codes "1", "2" and "3", while "已评价" and "未评价" open evaluation
					// screens; any other status opens nothing.
					if("送修发起".equals(taskStatus)){
						startNewActivity(dataItem.getTaskId(),"1",true);
					}
					if("送修确认".equals(taskStatus)){
						 startNewActivity(dataItem.getTaskId(),"2",true);
					}
					if("维修完毕".equals(taskStatus)){
						startNewActivity(dataItem.getTaskId(),"3",true);
					}
					if("已评价".equals(taskStatus)){
						Intent intent = EvaluateDetailActivity.getStartActivityIntent(getContext(),dataItem.getTaskId());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
					if("未评价".equals(taskStatus)){
						// The publish screen also receives the garage name from the task, which
						// may be null.
						Intent intent = PublishEvaluationActivity.getStartActivityIntent(getContext(),dataItem.getTaskId(),dataItem.getGarageName());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
					break;
				default:
			}
		}
	}

	/**
	 * With flag true, type is a code passed to the detail screen; with flag false, type must be
	 * one of the status strings. The click handler passes true with codes "1" to "3" for ET_C, and
	 * false with the task's status for ET_A.
	 */
	public void startNewActivity(String id,String type,boolean flag){

			// With flag true, every type goes to BCTaskDetailActivity unchanged; for example, id
			// "T1" with type "2" opens that screen with code "2".
			if(flag==true) {
				Intent intent = BCTaskDetailActivity.getStartActivityIntent(getContext(), id, type);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}

		// With flag false, only the three status strings below start a screen; for example, "已评价"
		// matches none of them and nothing opens.
		if(flag==false) {
		    if ("送修发起".equals(type)) {
				Intent intent = ANewTaskDetailActivity.getStartActivityIntent(getContext(), id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            if ("送修确认".equals(type)) {
				Intent intent = AConfirmTaskDetailActivity.getStartActivityIntent(getContext(), id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            if ("维修完毕".equals(type)) {
				Intent intent = ACompleteTaskDetailActivity.getStartActivityIntent(getContext(), id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
	}

	/**
	 * Returns the list set most recently by the constructor or setTaskList.
	 */
	public List<TaskResponse.Task> getData() {
		return data;
	}
}
