package com.dalvitec.data.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;

/**
 * Shows a short toast from any thread: show() sends a local broadcast, and the receiver that
 * DataApplication registers shows it on the main thread.
 */
public class Toast extends BroadcastReceiver {
    private static Toast instance;

    public static Toast getInstance() {
        if (instance == null) {
            instance = new Toast();
        }
        return instance;
    }

    public static void show(String message) {
        Context context = DataApplication.getContext();
        // The package name plus the suffix must equal the action that DataApplication's receiver
        // filters on.
        Intent intent = new Intent(context.getPackageName() + DataApplication.ACTION_MESSAGE_TOAST);
        // Sender and receiver read the extra key from the same string resource; change both
        // together.
        intent.putExtra(context.getString(R.string.dataOne), message);
        DataApplication.sendLocalBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(context.getString(R.string.dataOne));
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(message)) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
