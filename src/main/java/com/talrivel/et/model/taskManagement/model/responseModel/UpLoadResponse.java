/*
 * Holds an upload reply as three Strings: result code, extra message and returned file path.
 * Unlike the other replies it does not extend BaseResponse, so it has none of that class's fields.
 */
package com.talrivel.et.model.taskManagement.model.responseModel;

public class UpLoadResponse {
	private String resultCode;
	private String extMessage;
	private String retFilePath;
	public String getResultCode() {
		return resultCode;
	}
	public String getExtMessage() {
		return extMessage;
	}
	public String getRetFilePath() {
		return retFilePath;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public void setExtMessage(String extMessage) {
		this.extMessage = extMessage;
	}
	public void setRetFilePath(String retFilePath) {
		this.retFilePath = retFilePath;
	}
}
