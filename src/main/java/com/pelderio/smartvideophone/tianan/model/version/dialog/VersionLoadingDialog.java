/*
 * A full-screen progress dialog that tracks a download through app broadcasts. show() registers a
 * receiver for the progress, finished and failed actions, and dismiss() unregisters it. Progress
 * updates set the bar's maximum and position. Finishing closes the dialog, and a failure closes it
 * in status "1" or ends the process in status "2".
 */
package com.pelderio.smartvideophone.tianan.model.version.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.pelderio.smartvideophone.tianan.R;

public class VersionLoadingDialog extends AlertDialog {
    private ProgressBar progressBar;
    private String status;
    /**
     * Filled in the constructor so it is complete before show() registers the receiver.
     */
    private IntentFilter intentFilter = new IntentFilter();

    public VersionLoadingDialog(Context context) {
        super(context);
        intentFilter.addAction(".ACTION_LOADING_VERSION");
        intentFilter.addAction(".ACTION_DOWN_FIAL");
        intentFilter.addAction(".ACTION_LOADED_VERSION");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_new_version_loading);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


    }

    @Override
    public void show() {
        super.show();
        // Registered after super.show(), which runs onCreate, so progressBar exists before any
        // broadcast is handled.
        getContext().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void dismiss() {
        // Must pair with show(): calling dismiss() on a dialog never shown, or twice, throws
        // IllegalArgumentException because the receiver is not registered.
        getContext().unregisterReceiver(receiver);
        super.dismiss();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ".ACTION_LOADING_VERSION":// 刷新进度条
                    // dataOne is the total and dataTwo the current amount, both cast to int, e.g.
                    // 2,000,000 of 8,000,000 fills a quarter of the bar; missing extras read as 0.
                    Long total = intent.getLongExtra("dataOne", 0);
                    Long cunrrent = intent.getLongExtra("dataTwo", 0);
                    progressBar.setMax(total.intValue());
                    progressBar.setProgress(cunrrent.intValue());
                    break;
                case ".ACTION_LOADED_VERSION":
                    dismiss();
                    break;
                case ".ACTION_DOWN_FIAL":// 下载失败
                    // Needs setStatus first; a null status throws NullPointerException, and other
                    // values leave the dialog open.
                    switch (status) {
                        case "1":
                            dismiss();
                            break;
                        case "2":
                            intent = new Intent("TOAST_ACTION_TO_APP").putExtra("dataOne", "下载失败");
                            System.exit(-1);
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        switch (status) {
            case "1":
                dismiss();
                break;
            case "2":
                System.exit(-1);
                break;
        }

    }
}
