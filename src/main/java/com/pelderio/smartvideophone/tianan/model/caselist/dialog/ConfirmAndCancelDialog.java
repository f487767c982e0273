/*
 * Shows a full-width confirm/cancel dialog with a title, a left button, a right button and a close
 * area, and turns a tap on any of the three into an optional broadcast. Callers build it with a
 * title, may set the button texts, the three action strings and a Serializable tag, and then show
 * it. onCreate inflates the layout, and initView copies the stored texts into the views, so text
 * set after the first show does not reach the screen. The action and tag fields are read at tap
 * time, so those setters take effect even after showing. Each tap dismisses the dialog, and if
 * that tap's action is non-null it sends an Intent with that action and the tag as the "dataOne"
 * extra.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;

import java.io.Serializable;

public class ConfirmAndCancelDialog extends AlertDialog implements View.OnClickListener {

    private String title;
    //标题
    private TextView confirmAndCancelTitle;
    //关闭区域
    private RelativeLayout closeLayout;
    private Button leftBtn;
    private Button rightBtn;
    private String leftTxt;
    private String rightTxt;
    /**
     * Broadcast action for the close area; null means tapping it only dismisses the dialog. The
     * two fields above work the same way for the right and left buttons.
     */
    private String rightClickAction;
    private String leftClickAction;
    private String outsideLayoutClickAction;

    public Serializable getTag() {
        return tag;
    }

    public void setTag(Serializable tag) {
        this.tag = tag;
    }

    /**
     * Payload put under "dataOne" in every broadcast this dialog sends; it is passed as is, even
     * when null.
     */
    private Serializable tag;

    public void setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
    }

    public void setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
    }

    public ConfirmAndCancelDialog(Context context,String title) {
        super(context);
        this.title = title;
        // With outside touches ignored and back swallowed by onBackPressed, the user can leave
        // only through the two buttons or the close area.
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Sets the window to full width and content height, and gives it a transparent background
        // so only the layout's own drawing shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_confirm_cancel);
        initView();
    }

    /**
     * The empty body ignores the back key, so back never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    private void initView() {
        confirmAndCancelTitle = (TextView) findViewById(R.id.confirmAndCancelTitle);
        closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);

        // A null title leaves the layout's default title text on screen; the field is set to ""
        // only so that it is non-null afterwards.
        if (title == null) {
            title = "";

        } else {
            confirmAndCancelTitle.setText(title);

        }

        //leftBtn 上的文字
        if (leftTxt != null) {
            leftBtn.setText(leftTxt);

        }
        //rightBtn 上的文字
        if (rightTxt != null) {
            rightBtn.setText(rightTxt);

        }
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftBtn) {
            // Dismisses first and then broadcasts; broadcast receivers run later on their own, so
            // the dialog is already closing when they react.
            this.dismiss();

            if (leftClickAction != null) {
                Intent intent = new Intent(leftClickAction);
                intent.putExtra("dataOne", tag);
                getContext().sendBroadcast(intent);
            }

        } else if (id == R.id.rightBtn) {
            this.dismiss();
            if (rightClickAction != null) {
                Intent intent = new Intent(rightClickAction);
                intent.putExtra("dataOne", tag);
                getContext().sendBroadcast(intent);
            }

        } else if (id == R.id.closeLayout) {
            this.dismiss();
            if (outsideLayoutClickAction != null) {
                Intent intent = new Intent(outsideLayoutClickAction);
                intent.putExtra("dataOne", tag);
                getContext().sendBroadcast(intent);
            }
        }
    }

    public String getRightClickAction() {
        return rightClickAction;
    }

    public void setRightClickAction(String rightClickAction) {
        this.rightClickAction = rightClickAction;
    }

    public String getLeftClickAction() {
        return leftClickAction;
    }

    public void setLeftClickAction(String leftClickAction) {
        this.leftClickAction = leftClickAction;
    }

    public String getOutsideLayoutClickAction() {
        return outsideLayoutClickAction;
    }

    public void setOutsideLayoutClickAction(String outsideLayoutClickAction) {
        this.outsideLayoutClickAction = outsideLayoutClickAction;
    }
}
