/*
 * Mutable per-request record shared by HandleControl, DataControl, the worker tasks and
 * ViewControl, keyed by its registered code in DataControl's array. sendRequest fills in the
 * request fields, the response and the finished flag are set later, and onReceive reads them back
 * to call the listener.
 */
package com.dalvitec.data.library.control;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;

public class TaskModel implements Serializable {
	private BaseRequest baseRequest;
	/**
	 * Read by HandleControl.onReceive; when it is null, no listener call is made.
	 */
	private BaseResponse baseResponse;
	private Class<? extends BaseResponse> responseClazz;
	private IDataBackListener iDataBackListener;
	/**
	 * When set, the task queries this store while offline and updates it after a network result.
	 */
	private BaseDb baseDb;
	/**
	 * The resolved request URL, which is also the key for duplicate and 200 ms filtering.
	 */
	private String IName;
	private int registeredCode;
	private boolean isFinish;
	/**
	 * Null counts as LOADING and as an active task for the loading dialog.
	 */
	private LoadingStyle style;
	/**
	 * A non-null value makes startTask take the network path even when offline.
	 */
	private String testData;
	/**
	 * Passed to DataApplication.tokenInvalid on a token error.
	 */
	private String exceptionResponseData;

	public BaseDb getBaseDb() {
		return baseDb;
	}

	public BaseRequest getBaseRequest() {
		return baseRequest;
	}

	public BaseResponse getBaseResponse() {
		return baseResponse;
	}

	public String getExceptionResponseData() {
		return exceptionResponseData;
	}

	public String getIName() {
		return IName;
	}

	public int getRegisteredCode() {
		return registeredCode;
	}

	public Class<? extends BaseResponse> getResponseClazz() {
		return responseClazz;
	}

	public LoadingStyle getStyle() {
		return style;
	}

	public String getTestData() {
		return testData;
	}

	public IDataBackListener getiDataBackListener() {
		return iDataBackListener;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setBaseDb(BaseDb baseDb) {
		this.baseDb = baseDb;
	}

	public void setBaseRequest(BaseRequest baseRequest) {
		this.baseRequest = baseRequest;
	}

	public void setBaseResponse(BaseResponse baseResponse) {
		this.baseResponse = baseResponse;
	}

	public void setExceptionResponseData(String exceptionResponseData) {
		this.exceptionResponseData = exceptionResponseData;
	}

	public void setIName(String iName) {
		this.IName = iName;
	}

	public void setIsFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public void setRegisteredCode(int registeredCode) {
		this.registeredCode = registeredCode;
	}

	public void setResponseClazz(Class<? extends BaseResponse> responseClazz) {
		this.responseClazz = responseClazz;
	}

	public void setStyle(LoadingStyle style) {
		this.style = style;
	}

	public void setTestData(String testData) {
		this.testData = testData;
	}

	public void setiDataBackListener(IDataBackListener iDataBackListener) {
		this.iDataBackListener = iDataBackListener;
	}

}
