/*
 * Singleton that keeps every registered TaskModel in a SparseArray keyed by its registered code
 * and runs its work on a five-thread pool, either as a RequestThread for the network or as a
 * DbTask that queries or updates the local store. Callers take a code from checkRegisteredCode,
 * register the model, then call startTask with that code. Both worker types report back through
 * finishData, which marks the task finished and sends a local broadcast with the code;
 * HandleControl turns that broadcast into listener calls.
 */
package com.dalvitec.data.library.control;

import android.content.Intent;
import android.util.SparseArray;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.db.DbStyle;
import com.dalvitec.data.library.db.DbTask;
import com.dalvitec.data.library.net.RequestThread;
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataControl implements DataFinishCallback {
	/**
	 * Created on the first registeredRequest, so checkControl and getRegisteredArray return null
	 * until then; finished entries stay until clearDataForMemory nulls them.
	 */
	private SparseArray<TaskModel> registeredArray;
	private ExecutorService exec = Executors.newFixedThreadPool(5);
	/**
	 * Start of the last no-network toast; it is 0 at first, so the first reminder always shows.
	 */
	private long lastRemindNoNetTime;
	private static DataControl dataControl;
	private int registeredCode;
	private Map<String, Long> urlNote = new HashMap<String, Long>();
	private static final long DIFF_TIME = 60000;

	private DataControl() {
	}

	// Returns true when the task must be skipped: an unfinished request with the same
	// name and listener is already registered, or the same name was requested within 200 ms.
	private boolean checkFilterTask(TaskModel taskModel) {
		if (taskModel == null || registeredArray == null
				|| taskModel.getiDataBackListener() == null
				|| taskModel.getIName() == null) {
			return true;
		}

		// get(i) is a lookup by key, so this loop visits codes 0 to size()-1.
		for (int i = 0; i < registeredArray.size(); i++) {
			TaskModel tempTaskModel = registeredArray.get(i);
			if (tempTaskModel == null || tempTaskModel.getIName() == null
					|| tempTaskModel.getiDataBackListener() == null) {
				continue;
			}
			// The task being checked is already registered, so it is skipped here rather than
			// matched against itself.
			if (taskModel.getRegisteredCode() == tempTaskModel
					.getRegisteredCode()) {
				continue;
			}
			if (taskModel.getIName().equals(tempTaskModel.getIName())) {
				if (taskModel.getiDataBackListener() == tempTaskModel
						.getiDataBackListener() && !tempTaskModel.isFinish()) {
					return true;
				}
			}
		}

		// Example: the same name at 0, 150 and 300 ms filters both the second and the third
		// request, because each filtered call also resets the stored time.
		if (urlNote.get(taskModel.getIName()) != null
				&& (System.currentTimeMillis() - urlNote.get(taskModel
						.getIName())) <= 200) {
			DataLog.e(this.getClass().getName(), "服务端防护");
			urlNote.put(taskModel.getIName(), System.currentTimeMillis());
			return true;
		}
		urlNote.put(taskModel.getIName(), System.currentTimeMillis());
		return false;

	}

	public static DataControl getInstance() {
		if (dataControl == null) {
			dataControl = new DataControl();
		}
		return dataControl;
	}

	/**
	 * The action is the package name plus ACTION_HANDLE_DATA_BACK, and the code goes under the
	 * dataOne string key, the same pair HandleControl.onReceive reads.
	 */
	private void sendFinishBroadcastAction(int taskRegisterCode) {
		Intent intent = new Intent(DataApplication.getContext()
				.getPackageName() + "ACTION_HANDLE_DATA_BACK");
		intent.putExtra(DataApplication.getContext().getString(R.string.dataOne),
				taskRegisterCode);
		DataApplication.sendLocalBroadcast(intent);
	}

	private void startDb(int taskRegisterCode, DbStyle dbStyle) {
		DbTask dbTask = new DbTask(taskRegisterCode, dbStyle);
		dbTask.setListener(this);
		exec.execute(dbTask);
	}

	private void startNet(int taskRegisterCode) {
		RequestThread task = new RequestThread(taskRegisterCode);
		task.setCallback(this);
		ViewControl.getInstance().notifyDialogState();
		exec.execute(task);
	}

	public TaskModel checkControl(int taskRegisterCode) {
		if (registeredArray == null) {
			return null;
		}
		return registeredArray.get(taskRegisterCode);
	}

	/**
	 * Post-increment gives 0 to the first caller, then 1, 2 and so on; synchronized so concurrent
	 * senders get distinct codes.
	 */
	public synchronized int checkRegisteredCode() {
		return registeredCode++;
	}

	/**
	 * Nulls finished entries instead of removing their keys, so size() and the key range stay the
	 * same and readers must skip null values.
	 */
	public void clearDataForMemory() {
		if (registeredArray != null) {
			for (int i = 0; i < registeredArray.size(); i++) {
				TaskModel taskModel = registeredArray.get(i);
				if (taskModel != null) {
					if (taskModel.isFinish()) {
						registeredArray.put(i, null);
					}
				}
			}
		}
	}

	/**
	 * shutdown lets queued tasks finish; the pool is not recreated, so the executor rejects later
	 * startDb or startNet calls.
	 */
	public void closeThreadPool() {
		if (exec != null && !exec.isShutdown()) {
			exec.shutdown();
		}
	}

	@Override
	public void finishData(int taskRegisterCode, String source) {
		TaskModel taskModel = registeredArray.get(taskRegisterCode);
		switch (source) {
		case NET_SOURCE:
			// A network result with a store attached goes on to a DB update; the task stays
			// unfinished, with no broadcast and no dialog check, until a DB_SOURCE call arrives.
			if (taskModel.getBaseDb() != null) {
				startDb(taskRegisterCode, DbStyle.UP_DATA);
				return;
			}
			taskModel.setIsFinish(true);
			sendFinishBroadcastAction(taskRegisterCode);
			break;
		case DB_SOURCE:
			taskModel.setIsFinish(true);
			sendFinishBroadcastAction(taskRegisterCode);
			break;
		}
		ViewControl.getInstance().notifyDialogState();
	}

	public SparseArray<TaskModel> getRegisteredArray() {
		return registeredArray;
	}

	public void init(String url) {
		BaseClientInfo.getInstance().setUrl(url);
	}

	public synchronized void registeredRequest(TaskModel model) {
		if (registeredArray == null) {
			registeredArray = new SparseArray<TaskModel>();
		}
		registeredArray.put(model.getRegisteredCode(), model);
	}

	public synchronized void startTask(int taskRegisterCode) {
		if (registeredArray != null
				&& registeredArray.indexOfKey(taskRegisterCode) >= 0) {
			TaskModel taskModel = registeredArray.get(taskRegisterCode);
			if (taskModel == null) {
				return;
			}
			// Filtered tasks are marked finished so they no longer count as active for the loading
			// dialog and can be cleared.
			if (checkFilterTask(taskModel)) {
				taskModel.setIsFinish(true);
				DataLog.e(taskModel.getIName(), "任务被过滤");
				return;
			}
			// Test data skips the network check and always takes the RequestThread path.
			if (taskModel.getTestData() == null
					&& !PhoneMessage.getInstance().isNetworkAvailable()) {
				// no network: remind at most once per DIFF_TIME
				if (System.currentTimeMillis() - lastRemindNoNetTime >= DIFF_TIME) {
					lastRemindNoNetTime = System.currentTimeMillis();
					Toast.show(taskModel.getBaseDb() == null ? DataApplication
							.getContext().getString(R.string.dataNoNetNoDb)
							: DataApplication.getContext().getString(
									R.string.dataNoNetHaveDb));
				}
				// Offline with a store, the cached data is queried; without one, the task is only
				// marked finished and no finish broadcast is sent.
				if (taskModel.getBaseDb() != null) {
					startDb(taskRegisterCode, DbStyle.QUERY);
				} else {
					taskModel.setIsFinish(true);
				}
			} else {
				startNet(taskModel.getRegisteredCode());
			}
		} else {
			DataLog.e("DataControl", "No the registered request ,please check your code !");
		}

	}

}
