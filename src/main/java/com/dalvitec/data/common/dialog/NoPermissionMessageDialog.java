/*
 * Shows a message popup with a title, a content text and a bottom button, using the same method as
 * the loading dialog: a Toast's internal TN object is driven by reflection rather than
 * Toast.show(). Callers fill the views through the getters or setMessageContentTxt, then call
 * loading() to attach the view and invoke TN.show. Clicking the button or the message area calls
 * hide(), which invokes TN.hide once per shown state. The constructor is public and PushDialog
 * extends this class, so several instances, each with its own Toast and view, can exist beside the
 * getInstance one.
 */
package com.dalvitec.data.common.dialog;

import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.control.LoadingDialog;
import com.dalvitec.data.utils.DataTextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NoPermissionMessageDialog implements View.OnClickListener, LoadingDialog {

    public static NoPermissionMessageDialog instance;
    private Button bottomBtn;
    private Method hide;
    private TextView messageContentTxt;
    private TextView messageTitleTxt;
    private View mainView;
    private Object mTN;
    private WindowManager.LayoutParams params;
    private Method show;
    private int animations = -1;
    private boolean isShow = false;
    private Toast toast = new Toast(DataApplication.getContext());

    public NoPermissionMessageDialog() {
        this.mainView = View.inflate(DataApplication.getContext(), R.layout.data_dialog_no_permission_message, null);
        // Both the button and the whole message area dismiss the dialog through onClick.
        this.mainView.findViewById(R.id.bottomBtn).setOnClickListener(this);
        this.mainView.findViewById(R.id.messageLayout).setOnClickListener(this);
        this.bottomBtn = (Button) this.mainView.findViewById(R.id.bottomBtn);
        this.messageTitleTxt = (TextView) this.mainView.findViewById(R.id.messageTitleTxt);
        this.messageContentTxt = (TextView) this.mainView.findViewById(R.id.messageContentTxt);
        // Fake bold makes the title render bold through its Paint.
        this.messageTitleTxt.getPaint().setFakeBoldText(true);
        // DataTextUtils is registered as a global layout listener on the content view's tree
        // observer.
        this.messageContentTxt.getViewTreeObserver().addOnGlobalLayoutListener(new DataTextUtils(this.messageContentTxt));
        // No view is attached to the toast yet; loading() repeats initTN after setView so TN
        // receives mainView.
        initTN();
    }

    public static NoPermissionMessageDialog getInstance() {
        if (instance == null) {
            instance = new NoPermissionMessageDialog();
        }
        return instance;
    }

    // Reaches into the Toast's internal TN object so the view can be shown and hidden manually.
    private void initTN() {
        try {
            Field mNextView = this.toast.getClass().getDeclaredField("mTN");
            mNextView.setAccessible(true);
            this.mTN = mNextView.get(this.toast);
            this.show = this.mTN.getClass().getMethod("show", IBinder.class);
            this.hide = this.mTN.getClass().getMethod("hide", new Class[0]);
            Field Tn = this.mTN.getClass().getDeclaredField("mParams");
            Tn.setAccessible(true);
            this.params = (WindowManager.LayoutParams) Tn.get(this.mTN);
            this.params.flags = 40;
            if (this.animations != -1) {
                this.params.windowAnimations = this.animations;
            }
            Field f = this.mTN.getClass().getDeclaredField("mNextView");
            f.setAccessible(true);
            f.set(this.mTN, this.toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live button, so setting a new click listener on it replaces this dialog's
     * dismiss-on-click.
     */
    public Button getBottomBtn() {
        return this.bottomBtn;
    }

    public TextView getMessageContentTxt() {
        return this.messageContentTxt;
    }

    public TextView getMessageTitleTxt() {
        return this.messageTitleTxt;
    }

    @Override
    public void hide() {
        if (this.isShow) {
            try {
                this.hide.invoke(this.mTN, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isShow = false;
        }
    }

    @Override
    public boolean isShowing() {
        return this.isShow;
    }

    @Override
    public void loading() {
        if (!this.isShow) {
            this.toast.setView(this.mainView);
            // Uses different gravity and zero offsets compared with the loading dialog. initTN
            // must still run after this and setView so TN picks up the new params and view.
            this.toast.setGravity(119, 0, 0);
            initTN();
            try {
                // Passes a null window token to TN.show(IBinder).
                this.show.invoke(this.mTN, (Object) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isShow = true;
        }
    }

    @Override
    public void onClick(View v) {
        // PushDialog overrides this and calls it first, so the hide always runs before its
        // broadcast cleanup.
        hide();
    }

    /**
     * Each call sets the text and then adds one more DataTextUtils listener to the content view's
     * tree observer.
     */
    public void setMessageContentTxt(String text) {
        this.messageContentTxt.setText(text);
        this.messageContentTxt.getViewTreeObserver().addOnGlobalLayoutListener(new DataTextUtils(this.messageContentTxt));
    }
}
