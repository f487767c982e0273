/*
 * Loading indicator contract that ViewControl implements: activity check, show, style and dismiss.
 */
package com.dalvitec.data.library.control;

import com.dalvitec.data.common.dialog.LoadingStyle;

public interface LoadingController {
	boolean hasActiveTask();
	void showLoading(int duration);
	LoadingStyle getLoadingStyle();
	void dismissLoading();
}
