/*
 * Message dialog with a full-width window that is as tall as its content, showing text supplied
 * through setMessageContent and one button that dismisses it. The text is copied into the view
 * only in onCreate, so setMessageContent must be called before the dialog is first shown.
 */
package com.pelderio.smartvideophone.tianan.model.login.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;

public class ShowMessageDialog extends AlertDialog implements View.OnClickListener {

    private String messageContent;

    private TextView serviceDialogContentTxt;
    private Button serviceDialogQueRenBtn;

    public ShowMessageDialog(Context context) {
        super(context);
    }

    public ShowMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShowMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Makes the window span the screen width, while its height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(R.layout.service_dialog_show_message);

        serviceDialogContentTxt = findViewById(R.id.serviceDialogContentTxt);

        serviceDialogQueRenBtn = findViewById(R.id.serviceDialogQueRenBtn);
        serviceDialogQueRenBtn.setOnClickListener(this);

        // If no message was set, the text view keeps whatever text the layout gives it.
        if (this.messageContent != null) {
            serviceDialogContentTxt.setText(messageContent);
        }

    }


    /**
     * Calling this after the dialog has been created does not change the text on screen, because
     * only onCreate reads this field.
     */
    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

}
