/*
 * Turns broadcast text into toasts: msg() sends non-empty text under ACTION_TOAST_TO_C_APP in the
 * "dataOne" extra, and onReceive shows that extra for the handled actions.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.dalvitec.data.utils.Toast;

/**
 * Shows broadcast text as a toast. Only ACTION_TOAST_TO_C_APP and MyApplication.TOAST_ACTION_TO_APP
 * are handled; other actions are ignored.
 */
public class MessageReceiver extends BroadcastReceiver {

	public static final String ACTION_TOAST_TO_C_APP = "TOAST_ACTION_TO_C_APP";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Checked first because a switch on a null String throws NullPointerException.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		switch (action) {
		case ACTION_TOAST_TO_C_APP:
		case MyApplication.TOAST_ACTION_TO_APP:
			 //Toast消息
			String msg = intent.getStringExtra("dataOne");
			
			// Blank or whitespace-only text shows no toast.
			if (msg == null || "".equals(msg.trim())) {
				break;
			}
			Toast.show(msg);

			break;

		default:
			break;
		}
	}
	
	/**
	 * 发送Toast消息广播
	 */
	public static void msg(String msg){
		// Null or empty text sends nothing; the application instance sends the broadcast, so
		// callers need no Context.
		if (!TextUtils.isEmpty(msg)) {
			Intent toastToAppIntent = new Intent(ACTION_TOAST_TO_C_APP);
			toastToAppIntent.putExtra("dataOne",msg);
			MyApplication.getInstance().sendBroadcast(toastToAppIntent);
		}
	}

}
