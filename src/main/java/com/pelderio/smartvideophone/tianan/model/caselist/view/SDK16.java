/*
 * Calls View.postOnAnimation to run the runnable on the next animation frame, in a class marked
 * for API 16.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
