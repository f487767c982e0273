/*
 * Decides whether a task's response result code matches the configured token error code or codes;
 * HandleControl uses it for codes outside its fixed lists.
 */
package com.dalvitec.data.library.control;

import android.text.TextUtils;

import com.dalvitec.data.common.info.BaseClientInfo;

public class TokenChecker {

	private static TokenChecker instance;

	private TokenChecker() {
	}

	public static TokenChecker getInstance() {
		if (instance == null)
			instance = new TokenChecker();
		return instance;
	}

	// The configured token error code may be a single code or a comma-separated list.
	public static boolean isTokenError(TaskModel taskModel) {
		String s = BaseClientInfo.getInstance().getTokenErrCode();
		if (TextUtils.isEmpty(s))
			return false;
		if (BaseClientInfo.getInstance().getTokenErrCode().indexOf(",") == -1) {
			if (taskModel.getBaseResponse().getResultCode().equals(s))
				return true;
			return false;
		}
		// Entries are not trimmed: -30,-31 matches a result of -31, but -30, -31 with a space does
		// not.
		String[] arr = s.split(",");
		for (String str : arr) {
			if (str.equals(taskModel.getBaseResponse().getResultCode())) {
				return true;
			}
		}
		return false;
	}

}
