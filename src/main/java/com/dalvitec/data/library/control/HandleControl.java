/*
 * Entry point for requests and receiver for their results. sendRequest builds a TaskModel,
 * resolves the request name against the base URL and stamps client and device fields onto the
 * BaseRequest. It then registers and starts the task through DataControl. When the finish
 * broadcast arrives, onReceive fetches the task by its code and routes it: result 0 goes to
 * onSuccess; a fixed set of failure codes goes to onFail plus a toast; any other code goes to
 * token-invalid handling or to onFail.
 */
package com.dalvitec.data.library.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.common.info.BaseClientInfo;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DataUtils;
import com.dalvitec.data.utils.PhoneMessage;

public class HandleControl extends BroadcastReceiver {
	private static HandleControl control;

	private HandleControl() {

	}

	/**
	 * Null is returned as is, and a name containing http anywhere is kept. Otherwise the base URL
	 * from DataControl.init is prefixed, or nothing if it is unset, so with base B the name
	 * user/login becomes Buser/login.
	 */
	private String checkUrl(String url) {
		if (url == null)
			return url;
		if (url.contains("http")) {
			return url;
		}
		return (BaseClientInfo.getInstance().getUrl() == null ? ""
				: BaseClientInfo.getInstance().getUrl()) + url;
	}

	public static HandleControl getInstance() {
		if (control == null) {
			control = new HandleControl();
		}
		return control;
	}

	/**
	 * Requires a non-null BaseRequest. Every common field is overwritten from client info and
	 * device data, except userId, which keeps a non-empty value set by the caller; a new
	 * transaction number is made on each call.
	 */
	private void handleRequestData(TaskModel taskModel) {
		taskModel.getBaseRequest().setToken(
				BaseClientInfo.getInstance().getToken());
		taskModel.getBaseRequest().setVersionCode(
				PhoneMessage.getInstance().getVersionCode());
		taskModel.getBaseRequest().setVersionName(
				PhoneMessage.getInstance().getVersionName());
		taskModel.getBaseRequest().setImei(
				PhoneMessage.getInstance().getImei());
		taskModel.getBaseRequest().setLocalTel(
				PhoneMessage.getInstance().getTel());
		taskModel.getBaseRequest().setPhoneModel(
				PhoneMessage.getInstance().getPhoneModel());
		taskModel.getBaseRequest().setSystemInfo(
				PhoneMessage.getInstance().getSystemInfo());
		taskModel.getBaseRequest().setMaker(
				PhoneMessage.getInstance().getMaker());
		taskModel.getBaseRequest().setOs(BaseClientInfo.getInstance().getOS());
		taskModel.getBaseRequest().setProjectCode(
				BaseClientInfo.getInstance().getProjectCode());
		if (TextUtils.isEmpty(taskModel.getBaseRequest().getUserId())) {
			taskModel.getBaseRequest().setUserId(
					BaseClientInfo.getInstance().getUserId());
		}
		taskModel.getBaseRequest().setTel(
				BaseClientInfo.getInstance().getTel());
		taskModel.getBaseRequest().setCompanyCode(
				BaseClientInfo.getInstance().getCompanyCode());
		taskModel.getBaseRequest().setTransNo(
				DataUtils.getTransNo("06", BaseClientInfo.getInstance()
						.getUserAccount()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int taskRegisterCode = intent.getIntExtra(
				context.getString(R.string.dataOne), -1);
		// -1 is the default when the extra is missing, so such broadcasts are ignored.
		if (taskRegisterCode == -1) {
			return;
		}
		TaskModel taskModel = DataControl.getInstance().checkControl(
				taskRegisterCode);
		// A task that was already cleared, has no response or has no listener produces no
		// callback.
		if (taskModel == null || taskModel.getBaseResponse() == null
				|| taskModel.getiDataBackListener() == null) {
			return;
		}
		String resultCode = taskModel.getBaseResponse().getResultCode();
		switch (resultCode) {
		case "0":
			taskModel.getiDataBackListener().onSuccess(
					taskModel.getBaseRequest(), taskModel.getBaseResponse());
			break;
		// Codes in this list never reach the token check, even if they are configured as token
		// error codes.
		case "1":
		case "-10":
		case "-11":
		case "-12":
		case "-13":
		case "-14":
		case "-15":
		case "-20":
			taskModel.getiDataBackListener().onFail(taskModel.getBaseRequest());
			ViewControl.getInstance().showFailMessage(taskModel);
			break;
		default:
			// On a token error the listener gets neither onSuccess nor onFail; both tokenInvalid
			// overloads run instead, the second one with the raw exception response data.
			if (TokenChecker.isTokenError(taskModel)) {
				DataApplication.getInstance().tokenInvalid();
				DataApplication.getInstance().tokenInvalid(
						taskModel.getExceptionResponseData());
		    }else{
		    	taskModel.getiDataBackListener().onFail(
						taskModel.getBaseRequest());
				ViewControl.getInstance().showFailMessage(taskModel);
		    }
			break;
		}
	}

	/**
	 * Registration must come before startTask, which looks the task up by code and logs an error
	 * when it is absent; synchronized so each request gets its code and is registered as one step.
	 */
	public synchronized void sendRequest(String iName, BaseRequest request,
			Class<? extends BaseResponse> responseClazz, BaseDb baseDb,
			IDataBackListener iDataBackListener, LoadingStyle style, String testData) {
		int registeredCode = DataControl.getInstance().checkRegisteredCode();
		TaskModel taskModel = new TaskModel();
		taskModel.setRegisteredCode(registeredCode);
		taskModel.setIName(checkUrl(iName));
		taskModel.setBaseRequest(request);
		taskModel.setResponseClazz(responseClazz);
		taskModel.setBaseDb(baseDb);
		taskModel.setiDataBackListener(iDataBackListener);
		taskModel.setStyle(style);
		taskModel.setTestData(testData);
		handleRequestData(taskModel);
		DataControl.getInstance().registeredRequest(taskModel);
		DataControl.getInstance().startTask(registeredCode);
	}
}
