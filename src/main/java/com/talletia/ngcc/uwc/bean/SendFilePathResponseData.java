package com.talletia.ngcc.uwc.bean;

/**
 * Reply of SendUploadFilePath, filled by Gson: {"result":1} means success; an unfilled bean reads
 * 0, which is failure.
 */
public class SendFilePathResponseData {
	private int result;

	public int getResult() {
		return result;
	}
}
