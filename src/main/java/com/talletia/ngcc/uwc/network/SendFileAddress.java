/*
 * Reports a file name and base path to the service from a Runnable. doRequest checks the account
 * and address, URL-encodes the file name, and posts an empty body through a fresh HTTPConnector to
 * a URL carrying usraccount, basepath, filename and userdata. It returns the 200 response body, or
 * "" on failure. run maps that body to OperateCallBack codes 100 for exactly "true", 101 for
 * exactly "false", and 102 otherwise.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;

/**
 * send chat filename service address by http Manage send and receive files
 * information
 */
public class SendFileAddress implements Runnable {

	private String address;
	private String account;
	private String filename;
	private String basepath;// the sun file path
	private Context mContex;
	private OperateCallBack callBack;
	private String error = "";
	private HTTPConnector http;
	/**
	 * Sent inside the userdata value as "infotype=N;"; unlike SendChat, no range is checked.
	 */
	private int infotype;

	public SendFileAddress(String address, String account, String basepath,
			String filename, Context contex, OperateCallBack callBack,
			int infotype) {
		this.filename = filename;
		this.basepath = basepath;
		this.mContex = contex;
		this.account = account;
		this.address = address;
		this.callBack = callBack;
		this.infotype = infotype;
	}

	@Override
	public void run() {
		String result = doRequest();
		// The comparison is exact, so a body with trailing whitespace falls through to 102.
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
			Log.i("SendFileAddress.java", error);
			return "";
		}

		if (address == null || address.equals("")) {
			error = "Service address is empty.";
			Log.i("SendChat.java", error);
			return "";
		}

		// If encoding failed, the file name would be sent empty. UTF-8 is always available, so
		// this keeps the encoded name.
		String filenamestr = "";
		try {

			filenamestr = URLEncoder.encode(filename, "utf-8");
		} catch (UnsupportedEncodingException e) {
			error = e.getMessage();
			Log.e("SendChat.java Exception", error);
		}
		// 设置文件传输消息内容和头部内容
		address = address + "?usraccount=" + account + "&basepath=" + basepath
				+ "&filename=" + filenamestr + "&userdata=" + "infotype="
				+ infotype + ";";
		// In the URL built above only the file name is encoded; account and basepath go in as
		// given. Example: account "u1", basepath "docs", filename "a b.txt" and infotype 3 give
		// address + "?usraccount=u1&basepath=docs&filename=a+b.txt&userdata=infotype=3;".
		http = new HTTPConnector();
		http.openConnection(mContex);
		try {
			HttpResponse response = http.doPost(address, "");
			Log.d("SendFileAddress.java", address);
			NetResponseInfo info = http.receiveData(response);// 接收服务器的响应，包括状态码和返回的数据
			if (info != null && info.getStatusCode() == 200) {
				String resXml = info.getResponseXml();// 返回的xml数据
				Log.d("SendFileAddress.java", resXml);
				result = resXml;
			} else {
				error = "Response error";
				Log.i("SendFileAddress.java", error);
			}
		} catch (Exception e) {
			error = e.getMessage();
			Log.e("SendFileAddress", error);

		} finally {
			http.closeConnection();
		}

		return result;
	}

}
