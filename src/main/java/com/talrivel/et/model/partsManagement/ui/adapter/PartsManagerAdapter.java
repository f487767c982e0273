/*
 * An ArrayAdapter over TaskResponse.Task that inflates task_manager_item rows, caches their views
 * in a TaskViewHolder kept as the row tag, and binds each task's id and status. Tapping a row
 * opens PartsDetailActivity for that task with startActivityForResult and request code 10. That
 * call casts the adapter's context to TaskManagerActivity, so the adapter must be built with that
 * activity as its context.
 */
package com.talrivel.et.model.partsManagement.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.talrivel.et.model.partsManagement.ui.activity.PartsDetailActivity;
import com.talrivel.et.model.taskManagement.model.responseModel.TaskResponse;
import com.talrivel.et.model.taskManagement.ui.activity.TaskManagerActivity;

import java.util.List;

public class PartsManagerAdapter extends ArrayAdapter<TaskResponse.Task>   {
	/**
	 * This is the same list given to super, so getData exposes the adapter's backing list.
	 */
	private List<TaskResponse.Task> data;
	public PartsManagerAdapter(Context context, List<TaskResponse.Task> datas) {
		super(context, R.layout.task_manager_layout,datas);
		this.data = datas;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder = null;
		// A recycled row reuses the holder in its tag, so findViewById runs once per row view.
		if(convertView==null)
		{
			convertView =  View.inflate(getContext(),R.layout.task_manager_item,null);
			holder = new TaskViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.tv_tasksend_no);
			holder.status = (TextView) convertView.findViewById(R.id.tv_tasksend_status);
			holder.taskManagerItem = (RelativeLayout) convertView.findViewById(R.id.taskManagerItem);
			convertView.setTag(holder);
		}else
		{
			holder = (TaskViewHolder) convertView.getTag();
		}
		// Binding runs on every call, so a recycled holder's dataItem always points at the row now
		// shown.
		holder.checkView(data.get(position));
		return convertView;
	}

	public class TaskViewHolder implements View.OnClickListener {
		public void checkView(TaskResponse.Task dataItem) {
			this.dataItem = dataItem;
			// A null item returns early and leaves the recycled row's texts and listener as they
			// were.
			if (dataItem == null) return;
			// Null ids and statuses show as blank text.
			number.setText(dataItem.getTaskId() == null ? "" : dataItem.getTaskId());
			status.setText(dataItem.getTaskStatus() != null ? dataItem.getTaskStatus() : "");
			taskManagerItem.setOnClickListener(this);

		}

		TextView number;
		TextView status;
		RelativeLayout taskManagerItem;
		private TaskResponse.Task dataItem;

		@Override
		public void onClick(View v) {
			// Only the row layout registers this listener.
			if(v.getId() == R.id.taskManagerItem)
			{
				//点击每一条进入具体的内容
				Intent intent = PartsDetailActivity.getStartActivityIntent(getContext(), dataItem.getTaskId());
				((TaskManagerActivity)getContext()).startActivityForResult(intent,10);
			}

		}
	}

	public List<TaskResponse.Task> getData() {
		return data;
	}



}
