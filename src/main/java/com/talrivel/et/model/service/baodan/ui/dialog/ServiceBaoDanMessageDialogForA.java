package com.talrivel.et.model.service.baodan.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalvitec.data.common.dialog.NoPermissionMessageDialog;

/**
 * 维修厂端（A）的保单服务消息：车牌号、保单号、服务内容和次数。
 * A window over any screen, shown through the data library's NoPermissionMessageDialog. The
 * setters only keep the values, so they may be called from any thread (the message service calls
 * them on its worker thread); show and hide do their work on the main thread.
 */
public class ServiceBaoDanMessageDialogForA {

    private static ServiceBaoDanMessageDialogForA instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NoPermissionMessageDialog dialog;
    private View.OnClickListener clickListener;

    private String carNo;
    private String policyNo;
    private String content;
    private String count;

    private ServiceBaoDanMessageDialogForA() {
    }

    /**
     * This is synchronized because the main thread and the message worker may both ask first; both
     * then get the same instance.
     */
    public static synchronized ServiceBaoDanMessageDialogForA getInstance() {
        if (instance == null) {
            instance = new ServiceBaoDanMessageDialogForA();
        }
        return instance;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Listener of the dialog's button.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        // The text is built on the calling thread from the current values, so setter calls after
        // show do not change a dialog already posted. Unset values appear as the text "null".
        final String text = "车牌号：" + carNo + "\n保单号：" + policyNo + "\n服务内容：" + content + "\n剩余次数：" + count;
        // The listener is captured the same way as the text.
        final View.OnClickListener listener = clickListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on the main thread the first time and reused; its title is
                // set only once.
                if (dialog == null) {
                    dialog = new NoPermissionMessageDialog();
                    dialog.getMessageTitleTxt().setText("保单服务消息");
                }
                dialog.setMessageContentTxt(text);
                // A null listener leaves the button's earlier listener in place.
                if (listener != null) {
                    dialog.getBottomBtn().setOnClickListener(listener);
                }
                dialog.loading();
            }
        });
    }

    public void hide() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // hide before any show does nothing.
                if (dialog != null) {
                    dialog.hide();
                }
            }
        });
    }
}
