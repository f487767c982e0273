package com.talrivel.et.model.service.baodan.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalvitec.data.common.dialog.NoPermissionMessageDialog;

/**
 * 车主端（C）的保单服务消息：服务时间、地点、维修厂、服务内容和次数。
 * A window over any screen, shown through the data library's NoPermissionMessageDialog. The
 * setters only keep the values, so they may be called from any thread (the message service calls
 * them on its worker thread); show and hide do their work on the main thread.
 */
public class ServiceBaoDanMessageDialogForC {

    /**
     * Created lazily under the class lock in getInstance; every caller shares these values and the
     * one dialog.
     */
    private static ServiceBaoDanMessageDialogForC instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NoPermissionMessageDialog dialog;
    private View.OnClickListener clickListener;

    private String time;
    private String address;
    private String name;
    private String content;
    private String count;

    private ServiceBaoDanMessageDialogForC() {
    }

    public static synchronized ServiceBaoDanMessageDialogForC getInstance() {
        if (instance == null) {
            instance = new ServiceBaoDanMessageDialogForC();
        }
        return instance;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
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
        // Built on the calling thread from the values set so far, so a setter called after show
        // does not change this message. An unset value shows as "null".
        final String text = "服务时间：" + time + "\n服务地点：" + address + "\n维修厂：" + name + "\n服务内容：" + content + "\n服务次数：" + count;
        // Captured now as well, so a later setClickListener does not affect this pending post.
        final View.OnClickListener listener = clickListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Created once on the main thread and reused for every later message; the title is
                // set only that once.
                if (dialog == null) {
                    dialog = new NoPermissionMessageDialog();
                    dialog.getMessageTitleTxt().setText("保单服务消息");
                }
                dialog.setMessageContentTxt(text);
                // A null listener leaves whatever listener the button already had.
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
                // A hide before any show does nothing.
                if (dialog != null) {
                    dialog.hide();
                }
            }
        });
    }
}
