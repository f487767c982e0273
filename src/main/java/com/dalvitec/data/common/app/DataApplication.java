/*
 * Sets up app-wide plumbing in the main process only: it registers local broadcast receivers for
 * toasts, data callbacks, upload state, download state and dialog checks, each listening on the
 * package name followed by an action constant, plus a system receiver for close-system-dialogs.
 * mainProcessInit then stores the instance and hooks activity lifecycle events so loading dialogs
 * are rechecked on resume and dismissed on pause. onTerminate unregisters receivers, closes the
 * data thread pool and calls mainProcessExit, while onLowMemory clears cached data in any process.
 */
package com.dalvitec.data.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvitec.data.download.fileControl.HandelFileDownloadControl;
import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.ViewControl;
import com.dalvitec.data.upload.fileControl.HandelFileControl;
import com.dalvitec.data.utils.PhoneMessage;
import com.dalvitec.data.utils.Toast;

import org.litepal.LitePalApplication;

/**
 * @description Application级别
 */
public class DataApplication extends LitePalApplication {
    public static final String ACTION_MESSAGE_TOAST = "ACTION_MESSAGE_TOAST";
    public static final String ACTION_HANDLE_DATA_BACK = "ACTION_HANDLE_DATA_BACK";
    public static final String ACTION_FILE_UP_STATE = "ACTION_FILE_UP_STATE";
    public static final String ACTION_FILE_DOWN_STATE = "ACTION_FILE_DOWN_STATE";

    public static final String ACTION_CHECK_DIALOG_STATE = "ACTION_CHECK_DIALOG_STATE";

    /**
     * Assigned only in mainProcessInit, so getInstance returns null in other processes or before
     * onCreate finishes in the main one.
     */
    private static DataApplication instance;

    public static DataApplication getInstance(){
        return  instance;
    }

    /**
     * These helpers use LitePalApplication's getContext, so they work once the application has
     * been created.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver,IntentFilter intentFilter){
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    public static void sendLocalBroadcast(Intent intent){
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Runs after all receivers are registered; an override that skips super leaves getInstance
     * returning null and drops the lifecycle hooks.
     */
    protected void mainProcessInit(){
        instance = this;
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming any activity in the app triggers a dialog state check.
                ViewControl.getInstance().notifyDialogState();
            }
            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing any activity dismisses the loading indicator.
                ViewControl.getInstance().dismissLoading();
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * Empty hook, run last in onTerminate and only in the main process.
     */
    protected void mainProcessExit(){

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The main process is named after the package, so this match keeps receiver setup out of
        // other processes of the app.
        if (getContext().getPackageName().equals(PhoneMessage.getProcessName(getContext(), android.os.Process.myPid()))) {
            IntentFilter messageFilter = new IntentFilter();
            // Senders must build the same string: for package com.example.app the action is
            // com.example.appACTION_MESSAGE_TOAST, with no separator.
            messageFilter.addAction(getContext().getPackageName() + ACTION_MESSAGE_TOAST);
            registerLocalReceiver(com.dalvitec.data.utils.Toast.getInstance(),messageFilter);

            IntentFilter handleDataFilter = new IntentFilter();
            handleDataFilter.addAction(getContext().getPackageName() + ACTION_HANDLE_DATA_BACK);
            registerLocalReceiver(HandleControl.getInstance(),handleDataFilter);

            IntentFilter upFileFilter = new IntentFilter();
            upFileFilter.addAction(getContext().getPackageName() + ACTION_FILE_UP_STATE);
            registerLocalReceiver(HandelFileControl.getInstance(),upFileFilter);

            IntentFilter downFileFilter = new IntentFilter();
            downFileFilter.addAction(getContext().getPackageName() + ACTION_FILE_DOWN_STATE);
            registerLocalReceiver(HandelFileDownloadControl.getInstance(),downFileFilter);

            IntentFilter dialogCheckFilter = new IntentFilter();
            dialogCheckFilter.addAction(getContext().getPackageName() + ACTION_CHECK_DIALOG_STATE);
            registerLocalReceiver(ViewControl.getInstance(),dialogCheckFilter);
            // Registered on the context rather than locally because this is a system broadcast, so
            // it needs the matching Context.unregisterReceiver in onTerminate.
            getContext().registerReceiver(ViewControl.getInstance(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            mainProcessInit();
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this cleanup does not run when
        // a device kills the app.
        super.onTerminate();
        if (getContext().getPackageName().equals(PhoneMessage.getProcessName(getContext(), android.os.Process.myPid()))) {
            unregisterLocalReceiver(com.dalvitec.data.utils.Toast.getInstance());
            unregisterLocalReceiver(HandleControl.getInstance());
            unregisterLocalReceiver(HandelFileControl.getInstance());
            unregisterLocalReceiver(ViewControl.getInstance());
            getContext().unregisterReceiver(ViewControl.getInstance());

            // The pool is closed after the receivers are removed.
            DataControl.getInstance().closeThreadPool();
            mainProcessExit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // No process check here, so memory pressure in any process of the app clears the data.
        DataControl.getInstance().clearDataForMemory();
    }

    /**
     * Empty hooks that subclasses can override to react to an invalid token, with or without a
     * message.
     */
    public void tokenInvalid(){

    }

    public void tokenInvalid(String msg){

    }
}
