/*
 * An alert dialog with a centred message and one bottom button. A click on the button always comes
 * back to this class, which forwards it to the listener set with setOnClickListener. The listener
 * is looked up at click time, so it can be set before or after the dialog is shown. The dialog
 * never dismisses itself on a click; the listener has to do that.
 */
package com.dalvitec.data.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitec.data.R;

public class MessageWithOneBtnDialog extends AlertDialog implements View.OnClickListener {

    private TextView messageTxt;
    private Button bottomBtn;
    private View.OnClickListener onClickListener;
    private String bottomTxt, message;


    public MessageWithOneBtnDialog(Context context, String message, String bottomTxt) {
        super(context);
        this.bottomTxt = bottomTxt;
        this.message = message;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void onClick(View view) {
        // Only the bottom button's id is forwarded; without a listener, a click does nothing.
        if (view.getId() == R.id.bottomBtn) {
            if (onClickListener != null)
                onClickListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Centres the dialog window on the screen.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setContentView(R.layout.message_one_dialog_layout);
        messageTxt = findViewById(R.id.messageTxt);
        bottomBtn = findViewById(R.id.bottomBtn);

        // Wired every time, unlike the two-button dialog, because the listener is checked only
        // when a click arrives.
        bottomBtn.setOnClickListener(this);

        if (!TextUtils.isEmpty(message)) {
            messageTxt.setText(message);
        }

        if (!TextUtils.isEmpty(bottomTxt)) {
            bottomBtn.setText(bottomTxt);
        }
    }

    public MessageWithOneBtnDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
