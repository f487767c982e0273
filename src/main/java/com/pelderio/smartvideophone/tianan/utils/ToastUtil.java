package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

    /**
     * Safe from any thread: the data library's Toast posts it to the main thread.
     */
    public static void msg(String msg) {
        // Null or empty messages are dropped, so callers can pass server text without checking it.
        if (!TextUtils.isEmpty(msg)) {
            com.dalvitec.data.utils.Toast.show(msg);
        }
    }

    /**
     * Must be called on the main thread.
     */
    public static void show(Context context, String msg) {
        // A null context or an empty message shows nothing instead of throwing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
