/*
 * Sends a chat message from a Runnable. doRequest checks the account, address and userType,
 * URL-encodes the message, and posts an empty body through a fresh HTTPConnector to a URL carrying
 * uid, msg and userData. It returns the 200 response body, or "" on failure. run maps that body to
 * OperateCallBack codes 100 for exactly "true", 101 for exactly "false", and 102 for anything
 * else, with the error field explaining failures.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;

/**
 * send chat message
 */
public class SendChat implements Runnable {

	private String address;
	private String account;
	private String msg;// 消息体
	private Context mContex;
	private OperateCallBack callBack;
	private String error = "";
	private HTTPConnector http;
	private int userType;

	public SendChat(String address, String account, String msg, Context contex,
			OperateCallBack callBack, int userType) {
		this.msg = msg;
		this.mContex = contex;
		this.account = account;
		this.address = address;
		this.callBack = callBack;
		this.userType = userType;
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
			Log.i("SendChat.java", error);
			return "";
		}

		if (address == null || address.equals("")) {
			error = "Service address is empty.";
			Log.i("SendChat.java", error);
			return "";
		}

		// userType must be 1 or 2; the same value is sent inside userData as usrtype.
		if (userType != 1 && userType != 2) {
			error = "userType error.";
			Log.i("SendChat.java", error);
			return "";
		}

		// If encoding failed, msgstr would keep "" and an empty message would be sent. UTF-8 is
		// always available, so in practice it holds the encoded text.
		String msgstr = "";
		try {

			msgstr = URLEncoder.encode(msg, "utf-8");
		} catch (UnsupportedEncodingException e) {
			error = e.getMessage();
			Log.e("SendChat.java Exception", error);
		}

		// 设置消息格式，设置文件传输标记
		address = address + "?uid=" + account + "&msg=" + msgstr
				+ "&userData=infotype=1;usrtype=" + userType;
		// In the URL built above only msg is encoded; the userData value goes in raw with its "="
		// and ";". Example: account "u1", msg "hi there" and userType 2 give address +
		// "?uid=u1&msg=hi+there&userData=infotype=1;usrtype=2".
		http = new HTTPConnector();
		http.openConnection(mContex);// 打开http连接
		try {
			HttpResponse response = http.doPost(address, "");// 服务器返回响应数据包
			Log.d("SendChat.java", address);
			NetResponseInfo info = http.receiveData(response);// 接收服务器的响应，包括状态码和返回的数据
			if (info != null && info.getStatusCode() == 200) {
				String resXml = info.getResponseXml();// 返回的xml数据
				Log.d("SendChat.java", resXml);
				result = resXml;
			} else {
				error = "Response error";
				Log.i("SendChat.java", error);
			}

		} catch (Exception e) {
			error = e.getMessage();
			Log.e("SendChat.java Exception", error);

		} finally {
			http.closeConnection();
		}

		return result;
	}

}
