/*
 * Logs a user in from a Runnable by posting to the service address with uid and pwd in the query
 * string. doRequest validates the inputs, sends the request through a fresh HTTPConnector, and
 * returns the raw 200 response body, or "" on any failure. run maps that body onto OperateCallBack
 * codes: 100 for exactly "true", 101 for exactly "false", and 102 for anything else.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.talletia.ngcc.uwc.callback.OperateCallBack;
import com.talletia.sipphone.logging.Log;

import org.apache.http.HttpResponse;

/**
 * 登录处理
 */
public class Login implements Runnable {

	private String address;
	private String account;
	private Context mContex;
	private OperateCallBack callBack;
	private String error = "";
	private String pwd;
	private HTTPConnector http;
	private int userType;

	public Login(String address, String account, String pwd, Context contex,
			int userType, OperateCallBack callBack) {
		this.address = address;
		this.account = account;
		this.pwd = pwd;
		this.mContex = contex;
		this.callBack = callBack;
		this.userType = userType;
	}

	@Override
	public void run() {
		String result = doRequest();
		// The body is compared exactly, so "true" followed by a newline is reported as 102, the
		// same as a failed request or a failed validation.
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
			Log.i("Login.java", error);
			return "";
		}

		if (address == null || address.equals("")) {
			error = "Service address is empty.";
			Log.i("Login.java", error);
			return "";
		}

		if (userType != 1 && userType != 2) {
			error = "userType error.";
			Log.i("Login.java", error);
			return "";
		}

		if (userType == 1) {
			if (pwd == null || pwd.equals("")) {
				error = "Password is empty.";
				Log.i("Login.java", error);
				return "";
			}
		}

		// A null password becomes "" here because encodeParam runs outside the try block, and
		// URLEncoder.encode throws on null. The empty string then encodes to "", giving "&pwd=".
		if (userType == 2) {
			if (pwd == null || pwd.equals("")) {
				pwd = "";
			}
		}

		String baseAddress = address;
		// Only the password is percent-encoded; the account goes in as given. Example: account
		// "u1" and pwd "a&b" give address + "?uid=u1&pwd=a%26b". The field is overwritten, so
		// baseAddress keeps the plain URL for the log line.
		address = baseAddress + "?uid=" + account + "&pwd=" + encodeParam(pwd);
		http = new HTTPConnector();
		http.openConnection(mContex); // 打开http连接
		try {
			HttpResponse response = http.doPost(address, ""); // 服务器返回响应数据包
			// 日志中不输出密码
			Log.d("Login.java", baseAddress + "?uid=" + account);
			NetResponseInfo info = http.receiveData(response);// 接收服务器的响应，包括状态码和返回的数据
			if (info != null && info.getStatusCode() == 200) {
				String resXml = info.getResponseXml();// 返回的xml数据
				Log.d("Login.java", resXml);
				result = resXml;
			} else {
				error = "Response error";
				Log.i("Login.java", error);
			}
		} catch (Exception e) {
			error = e.getMessage();
			Log.d("Login.java Exception", error);
		} finally {
			http.closeConnection();// 关闭http连接
		}
		return result;
	}

	/**
	 * Java always supports UTF-8, so the catch that returns the raw value should not be reached.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
