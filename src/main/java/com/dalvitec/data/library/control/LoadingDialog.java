/*
 * Minimal dialog handle that ViewControl shows through loading() and hides.
 */
package com.dalvitec.data.library.control;

public interface LoadingDialog {
	boolean isShowing();
	void loading();
	void hide();
}
