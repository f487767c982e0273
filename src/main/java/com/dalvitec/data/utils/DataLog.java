/*
 * Logs at error level; a null message is logged as the text "null".
 */
package com.dalvitec.data.utils;

import android.util.Log;

public class DataLog {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
