/*
 * An alert dialog showing a message and two buttons, whose labels come from the constructor when
 * those strings are not empty. A click on either button dismisses the dialog and then passes the
 * clicked view to the listener set with setOnClickListener, which can tell the buttons apart by
 * view id.
 */
package com.dalvitec.data.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitec.data.R;

public class MessageWithConfirmDialog extends AlertDialog implements View.OnClickListener {

    private TextView messageTxt;
    private Button leftBtn, rightBtn;
    private View.OnClickListener onClickListener;
    private String leftTxt, rightTxt, message;

    public MessageWithConfirmDialog(Context context, String message, String leftTxt, String rightTxt) {
        super(context);
        this.leftTxt = leftTxt;
        this.rightTxt = rightTxt;
        this.message = message;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void onClick(View view) {
        // Dismiss runs first, so the listener is called while the dialog is already closing.
        dismiss();
        if (onClickListener != null)
            onClickListener.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_confirm_dialog_layout);
        messageTxt = findViewById(R.id.messageTxt);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);

        // The buttons get a click handler only if a listener was set before onCreate, so
        // setOnClickListener must be called before the dialog is first shown.
        if (onClickListener != null) {
            leftBtn.setOnClickListener(this);
            rightBtn.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTxt.setText(message);
        }

        if (!TextUtils.isEmpty(leftTxt)) {
            leftBtn.setText(leftTxt);
        }

        if (!TextUtils.isEmpty(rightTxt)) {
            rightBtn.setText(rightTxt);
        }
    }

    /**
     * The strings stay null, so the layout's default texts are shown.
     */
    public MessageWithConfirmDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
