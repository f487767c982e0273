/*
 * An IntentService that shows one of two shared message dialogs. Callers use sendMessageForA or
 * sendMessageForC, which pack strings into an Intent with action MESSAGE_A or MESSAGE_C and start
 * the service from the application context. onHandleIntent runs on the service's worker thread and
 * copies the extras into the matching dialog singleton. It then sets a click listener that hides
 * the dialog and shows it. The extra keys in the senders must match the ones read here, and
 * intents with any other action are dropped.
 */
package com.talrivel.et.model.service.baodan.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvitec.data.common.app.DataApplication;
import com.talrivel.et.model.service.baodan.ui.dialog.ServiceBaoDanMessageDialogForA;
import com.talrivel.et.model.service.baodan.ui.dialog.ServiceBaoDanMessageDialogForC;

public class ServiceBaoDanMessageReceiver extends IntentService {

    /**
     * These action strings are the only link between the static senders and the branches in
     * onHandleIntent.
     */
    private static final String MESSAGE_A = "MESSAGE_A";
    private static final String MESSAGE_C = "MESSAGE_C";

    public ServiceBaoDanMessageReceiver() {
        // IntentService uses this name for its worker thread.
        super("ServiceBaoDanMessageReceiver");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A null or empty action ends handling without touching either dialog.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(MESSAGE_A)) {
                // Each message overwrites the fields of the same singleton dialog, so a new
                // message replaces whatever the dialog held before.
                ServiceBaoDanMessageDialogForA.getInstance().setCarNo(intent.getStringExtra("carNo"));
                ServiceBaoDanMessageDialogForA.getInstance().setPolicyNo(intent.getStringExtra("policyNo"));
                ServiceBaoDanMessageDialogForA.getInstance().setContent(intent.getStringExtra("content"));
                ServiceBaoDanMessageDialogForA.getInstance().setCount(intent.getStringExtra("count"));
                // A new listener replaces the previous one on each message; tapping only hides the
                // dialog.
                ServiceBaoDanMessageDialogForA.getInstance().setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceBaoDanMessageDialogForA.getInstance().hide();
                    }
                });
                // 显示对话框
                ServiceBaoDanMessageDialogForA.getInstance().show();
            } else if (action.equals(MESSAGE_C)) {
                // Branch C reads a different set of keys (time, address, name) plus the shared
                // content and count.
                ServiceBaoDanMessageDialogForC.getInstance().setTime(intent.getStringExtra("time"));
                ServiceBaoDanMessageDialogForC.getInstance().setAddress(intent.getStringExtra("address"));
                ServiceBaoDanMessageDialogForC.getInstance().setName(intent.getStringExtra("name"));
                ServiceBaoDanMessageDialogForC.getInstance().setContent(intent.getStringExtra("content"));
                ServiceBaoDanMessageDialogForC.getInstance().setCount(intent.getStringExtra("count"));
                ServiceBaoDanMessageDialogForC.getInstance().setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceBaoDanMessageDialogForC.getInstance().hide();
                    }
                });
                // 显示对话框
                ServiceBaoDanMessageDialogForC.getInstance().show();
            }
        }
    }

    /**
     * The application context lets this be called without an activity; the service then handles
     * the intent asynchronously.
     */
    public static void sendMessageForA(String carNo, String policyNo, String content, String count){
        Intent intent = new Intent(DataApplication.getContext(), ServiceBaoDanMessageReceiver.class);
        intent.setAction(MESSAGE_A);
        intent.putExtra("carNo", carNo);
        intent.putExtra("policyNo", policyNo);
        intent.putExtra("content", content);
        intent.putExtra("count", count);
        DataApplication.getContext().startService(intent);
    }


    /**
     * Same pattern as sendMessageForA, but for the C dialog and its own set of extras.
     */
    public static void sendMessageForC(String time, String address, String name, String content, String count){
        Intent intent = new Intent(DataApplication.getContext(), ServiceBaoDanMessageReceiver.class);
        intent.setAction(MESSAGE_C);
        intent.putExtra("time", time);
        intent.putExtra("address", address);
        intent.putExtra("name", name);
        intent.putExtra("content", content);
        intent.putExtra("count", count);
        DataApplication.getContext().startService(intent);
    }
}
