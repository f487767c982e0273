/*
 * Tells the service that a user is leaving chat. doRequest checks the account and address, posts
 * an empty body to address?uid=account through a fresh HTTPConnector, and returns the 200 response
 * body, or "" on failure. run reports that body to OperateCallBack as 100 for exactly "true", 101
 * for exactly "false", and 102 for anything else, including the empty string.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import org.apache.http.HttpResponse;

/**
 * 退出聊天处理
 */
public class LogoutChat implements Runnable {

	private String address;
	private String account;
	private Context mContex;
	private OperateCallBack callBack;
	private String error = "";
	private HTTPConnector http;

	public LogoutChat(String address, String account, Context contex,
			OperateCallBack callBack) {
		this.mContex = contex;
		this.account = account;
		this.address = address;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		String result = doRequest();
		if (result != null && !result.equals("")) {
			if (result.equals("true")) {
				callBack.getOperateResult(100, error);
			} else if (result.equals("false")) {
				error = "Operate failed";
				callBack.getOperateResult(101, error);
			} else {
				callBack.getOperateResult(102, error);
			}
		} else {
			callBack.getOperateResult(102, error);
		}
	}

	private String doRequest() {
		String result = "";
		if (account == null || account.equals("")) {
			error = "Account is empty.";
			Log.i("LogoutChat.java", error);
			return "";
		}

		if (address == null || address.equals("")) {
			error = "Service address is empty.";
			Log.i("LogoutChat.java", error);
			return "";
		}

		// The account is appended without encoding, for example base + "?uid=u1". The address
		// field itself is overwritten, so the log line below shows the full URL with its query.
		address = address + "?uid=" + account;
		http = new HTTPConnector();
		http.openConnection(mContex);
		try {
			HttpResponse response = http.doPost(address, "");
			Log.d("LogoutChat.java", address);
			NetResponseInfo info = http.receiveData(response);
			if (info != null && info.getStatusCode() == 200) {
				String resXml = info.getResponseXml();
				Log.d("LogoutChat.java", resXml);
				result = resXml;
			} else {
				error = "Response error";
				Log.i("LogoutChat.java", error);
			}

		} catch (Exception e) {
			// getMessage can be null for some exceptions; run then reports code 102 with a null
			// error.
			error = e.getMessage();
			Log.e("LogoutChat", error);

		} finally {
			http.closeConnection();
		}

		return result;
	}

}
