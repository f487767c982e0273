/*
 * Fetches a list of chat types from a service as a Runnable and hands it to a ChatTypeCallBack.
 * run calls doRequest. doRequest posts an empty body to the address through a fresh HTTPConnector,
 * parses a 200 response body as a JSON array of TypeBean, and closes the connection in a finally
 * block. run then turns the list into a status code. The error field carries the reason for a
 * failure from doRequest to the callback.
 */
package com.talletia.ngcc.uwc.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.ngcc.uwc.bean.TypeBean;
import com.talletia.ngcc.uwc.callback.ChatTypeCallBack;
import com.talletia.sipphone.logging.Log;

import java.util.List;

import org.apache.http.HttpResponse;

public class GetSysAccount implements Runnable {
	private Context mContex;
	private ChatTypeCallBack callBack;
	private String address;
	private String error = "";
	private HTTPConnector http;

	public GetSysAccount(String address, Context contex,
			ChatTypeCallBack callBack) {
		this.address = address;
		this.mContex = contex;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		List<TypeBean> result = doRequest();
		// A non-empty list gives code 100 with the list. A null or empty list gives 101 with null,
		// whether it comes from a failed request or a body of "[]"; in the second case error is
		// still "".
		if (result != null && result.size() > 0) {
			callBack.getChatType(100, result, error);
		} else {
			callBack.getChatType(101, null, error);
		}
	}

	private List<TypeBean> doRequest() {
		List<TypeBean> result = null;
		if (address == null || address.equals("")) {
			error = "Service address is empty.";
			Log.i("GetSysAccount.java", error);
			return null;

		}
		http = new HTTPConnector();
		http.openConnection(mContex);
		try {
			HttpResponse response = http.doPost(address, "");
			Log.d("GetSysAccount.java", address);
			NetResponseInfo info = http.receiveData(response);
			if (info != null && info.getStatusCode() == 200) {
				String resXml = info.getResponseXml();
				Log.d("GetSysAccount.java", resXml);

				Gson gson = new Gson();
				// Gson reads the body as JSON despite the variable name. Malformed input throws
				// into the catch below, which leaves result null and records the message.
				result = gson.fromJson(resXml,
						new TypeToken<List<TypeBean>>() {
						}.getType());
			} else {
				error = "Response error";
				Log.i("GetSysAccount.java", error);
			}

		} catch (Exception e) {
			error = e.getMessage();
			Log.e("GetSysAccount", error);

		} finally {
			http.closeConnection();
		}

		return result;
	}
}
