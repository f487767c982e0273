/*
 * A deprecated full-screen waiting dialog with a title and four dots, where a highlight steps from
 * one dot to the next. show posts START_WAITING to a Handler, which sets isRunning and starts a
 * background thread that posts CHANGE_WAITING every 300 ms. Each CHANGE_WAITING message repaints
 * the dots on the Handler's thread. dismiss posts STOP_WAITING, which clears isRunning so the
 * thread ends at its next loop check.
 */
package com.dalvitec.data.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.base.ui.dialog.BaseDialog;

@Deprecated
public class LoadingDialog extends BaseDialog {

    private static final int START_WAITING = 1;
    private static final int STOP_WAITING = 2;
    private static final int CHANGE_WAITING = 3;

    private TextView waitingTitle;
    private View waitingPointOne, waitingPointTwo, waitingPointThree, waitingPointFour;
    private String title;
    private boolean isRunning;
    /**
     * Index of the dot to highlight next; it stays within 0 to 3.
     */
    private int tmp;

    public LoadingDialog(Context context, String title) {
        super(context);
        this.title = title;
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 更换不同节点的颜色
     */
    private void changeUI() {
        // All four dots are reset to white first, so exactly one dot is purple after each call.
        waitingPointOne.setBackgroundColor(Color.WHITE);
        waitingPointTwo.setBackgroundColor(Color.WHITE);
        waitingPointThree.setBackgroundColor(Color.WHITE);
        waitingPointFour.setBackgroundColor(Color.WHITE);
        switch (tmp) {
            case 0:
                waitingPointOne.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            case 1:
                waitingPointTwo.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            case 2:
                waitingPointThree.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
            case 3:
                waitingPointFour.setBackgroundColor(getContext().getResources().getColor(R.color.txtPurple));
                break;
        }
        // Wraps after the fourth dot: with tmp at 3 the fourth dot lights and tmp returns to 0, so
        // one full cycle takes four ticks, about 1.2 s.
        tmp++;
        if (tmp == 4)
            tmp = 0;
    }

    /**
     * 开启动画
     */
    private void startShow() {
        new Thread() {
            public void run() {
                // The thread only posts messages; the views are changed in changeUI on the
                // Handler's thread.
                while (isRunning) {
                    handler.sendEmptyMessage(CHANGE_WAITING);
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is cleared through the Handler, on the same thread that set it.
        handler.sendEmptyMessage(STOP_WAITING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The window type depends on the API level: TYPE_TOAST for KITKAT through N, TYPE_PHONE
        // below KITKAT and on N_MR1, and from O on the dialog keeps its own application window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        setContentView(R.layout.data_dialog_waiting);
        waitingTitle = findViewById(R.id.waitingTitle);
        waitingPointOne = findViewById(R.id.waitingPointOne);
        waitingPointTwo = findViewById(R.id.waitingPointTwo);
        waitingPointThree = findViewById(R.id.waitingPointThree);
        waitingPointFour = findViewById(R.id.waitingPointFour);
        // A null title uses the dataLoadingStr resource; an empty string is shown as it is.
        if (title == null)
            waitingTitle.setText(R.string.dataLoadingStr);
        else
            waitingTitle.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // The start is posted rather than run directly, so the animation begins after show
        // returns.
        handler.sendEmptyMessage(START_WAITING);
    }

    /**
     * Created without a Looper argument, so the Handler is bound to the looper of the thread that
     * constructs the dialog, and all three message kinds are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_WAITING:
                    // The flag is set before the thread starts, so the thread's first loop check
                    // passes.
                    LoadingDialog.this.isRunning = true;
                    startShow();
                    break;
                case STOP_WAITING:
                    LoadingDialog.this.isRunning = false;
                    break;
                case CHANGE_WAITING:
                    changeUI();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
