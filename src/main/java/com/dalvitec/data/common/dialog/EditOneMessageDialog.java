/*
 * A dialog with a title text, one text input and two buttons; the labels and the input hint come
 * from the constructor. onCreate inflates edit_one_message_dialog and applies only the strings
 * that are not empty, so the layout's defaults stay for the rest. It then wires the buttons to
 * leftClick and rightClick, which by default just dismiss and can be overridden. The view getters
 * return null until onCreate has run, which happens when the dialog is first shown.
 */
package com.dalvitec.data.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitec.data.R;

public class EditOneMessageDialog extends Dialog {
    private TextView messageTxt;
    private EditText editMessage;
    private Button leftBtn, rightBtn;
    private String leftTxt, rightTxt, titleMessage, editHintMessage;

    /**
     * Any argument may be null or empty; the layout's own text or hint is then kept.
     */
    public EditOneMessageDialog(Context context, String titleMessage, String editHintMessage, String leftTxt, String rightTxt) {
        super(context);
        this.leftTxt = leftTxt;
        this.rightTxt = rightTxt;
        this.titleMessage = titleMessage;
        this.editHintMessage = editHintMessage;
    }

    public EditText getEditMessage() {
        return editMessage;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    /**
     * 左边按钮默认点击事件，默认为直接关闭
     */
    public void leftClick() {
        // An override can read the getEditMessage text here; this base version closes without
        // reading the input.
        dismiss();
    }

    /**
     * 右边按钮默认点击事件，默认为直接关闭
     */
    public void rightClick() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_one_message_dialog);
        messageTxt = findViewById(R.id.messageTxt);
        editMessage = findViewById(R.id.editMessage);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);

        if (!TextUtils.isEmpty(titleMessage))
            messageTxt.setText(titleMessage);

        if (!TextUtils.isEmpty(leftTxt)) {
            leftBtn.setText(leftTxt);
        }

        if (!TextUtils.isEmpty(rightTxt)) {
            rightBtn.setText(rightTxt);
        }

        if (!TextUtils.isEmpty(editHintMessage)) {
            editMessage.setHint(editHintMessage);
        }

        // The listeners call the overridable methods instead of calling dismiss directly, so an
        // override in a subclass takes effect for its button.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
    }

    /**
     * All strings stay null, so the layout's default texts are shown.
     */
    public EditOneMessageDialog(@NonNull Context context) {
        super(context);
    }

    public EditOneMessageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected EditOneMessageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
