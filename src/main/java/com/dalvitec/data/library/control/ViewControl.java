/*
 * Drives the single loading dialog from DataControl's registered tasks. notifyDialogState sends a
 * package-scoped local broadcast, and onReceive then shows the dialog while any unfinished task
 * has a style other than NOTHING, otherwise hiding it. A CLOSE_SYSTEM_DIALOGS intent always hides
 * the dialog. getLoadingStyle picks the style to show from all registered tasks.
 */
package com.dalvitec.data.library.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.dialog.NoPermissionLoadingDialog;
import com.dalvitec.data.utils.Toast;

public class ViewControl extends BroadcastReceiver implements LoadingController {
	private LoadingDialog dialog;

	private ViewControl() {
	};

	private static ViewControl instance;

	/**
	 * One instance, the one DataApplication registers, so its dialog is the one dismissed.
	 */
	public static ViewControl getInstance() {
		if (instance == null) {
			instance = new ViewControl();
		}
		return instance;
	}

	/**
	 * The dialog is created once, on the first LOADING decision, and is reused afterwards whatever
	 * style later tasks ask for.
	 */
	@Override
	public void showLoading(int show) {
		if (!hasActiveTask()) {
			return;
		}
		if (dialog == null) {
			// The ANIMATION case leaves dialog null, so nothing is shown below.
			switch (getLoadingStyle()) {
			case ANIMATION:
				
				break;
			case LOADING:
				dialog = NoPermissionLoadingDialog.getInstance();
				break;
			case NOTHING:
				return;
			}

		}
		// Avoids calling loading() again while the dialog is already visible.
		if (dialog == null || dialog.isShowing()) {
			return;
		}
		dialog.loading();
	}

	public void showFailMessage(TaskModel taskModel) {
		Toast.show(taskModel.getBaseResponse().getExtMessage());
	}
	
	

	/**
	 * A task with a null style counts as active, since only NOTHING is excluded.
	 */
	@Override
	public boolean hasActiveTask() {
		SparseArray<TaskModel> registeredArray = DataControl.getInstance()
				.getRegisteredArray();
		if (registeredArray == null || registeredArray.size() == 0) {
			return false;
		}
		for (int i = 0; i < registeredArray.size(); i++) {
			TaskModel taskModel = registeredArray.get(i);
			if (taskModel != null) {
				if ((LoadingStyle.NOTHING != taskModel.getStyle())
						&& !taskModel.isFinish()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike hasActiveTask, this counts finished tasks too. ANIMATION wins over LOADING and null
	 * counts as LOADING: styles LOADING, null and ANIMATION give ANIMATION, and only NOTHING
	 * styles give NOTHING.
	 */
	@Override
	public LoadingStyle getLoadingStyle() {
		LoadingStyle style = LoadingStyle.NOTHING;
		SparseArray<TaskModel> registeredArray = DataControl.getInstance()
				.getRegisteredArray();
		if (registeredArray == null || registeredArray.size() == 0) {
			return style;
		}
		for (int i = 0; i < registeredArray.size(); i++) {
			TaskModel taskModel = registeredArray.get(i);
			if (taskModel != null) {
				if (taskModel.getStyle() == null
						|| taskModel.getStyle() == LoadingStyle.LOADING) {
					if (style == LoadingStyle.NOTHING) {
						style = LoadingStyle.LOADING;
					}
				}
				if (taskModel.getStyle() != null
						&& taskModel.getStyle() == LoadingStyle.ANIMATION) {
					style = LoadingStyle.ANIMATION;
				}
			}
		}
		return style;
	}

	public void checkResultCode(TaskModel model) {
		String errorCode = model.getBaseResponse().getResultCode();

		switch (errorCode) {
		case "":
			break;

		}

	}

	@Override
	public void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.hide();
		}
	}

	/**
	 * Any action other than CLOSE_SYSTEM_DIALOGS that reaches onReceive runs the show-or-hide
	 * check.
	 */
	public synchronized void notifyDialogState() {
		DataApplication.sendLocalBroadcast(
				new Intent(DataApplication.getContext().getPackageName()
						+ "ACTION_CHECK_DIALOG_STATE"));
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		if (intent.getAction()
				.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
			dismissLoading();
			return;
		}
		if (hasActiveTask()) {
			showLoading(-1);
		} else {
			dismissLoading();
		}
	}
}
