/*
 * Builds the confirm dialog for deleting a picture. The outer class only forwards its constructors
 * to Dialog. The nested builder collects two DialogInterface listeners, and create() fills a
 * CheckCaseDialog with the delete_picture_dialog layout. Taps on that layout's OK and cancel views
 * then go to those listeners with BUTTON_POSITIVE and BUTTON_NEGATIVE.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.pelderio.smartvideophone.tianan.R;

public class DeletePictureDialog extends Dialog {
    private Button checkcase_cancel;
    private Button checkcase_ok;

    public DeletePictureDialog(Context context) {
        super(context);
    }

    public DeletePictureDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class CheckCaseDialogBuilder {
        private Activity context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        private DialogInterface.OnClickListener
                mOnClickListener1, mOnClickListener2;

        public CheckCaseDialogBuilder(Activity context) {
            this.context = context;
        }


        public CheckCaseDialogBuilder setButton1(DialogInterface.OnClickListener listener) {
            this.mOnClickListener1 = listener;
            return this;
        }
        public CheckCaseDialogBuilder setButton2(DialogInterface.OnClickListener listener) {
            this.mOnClickListener2 = listener;
            return this;
        }


        /**
         * The dialog asking to delete the picture: 确定 runs the first listener, 取消 the second.
         */
        public CheckCaseDialog create() {
            final CheckCaseDialog dialog = new CheckCaseDialog(context);
            // Must come before the findViewById calls below, which search this layout; if the
            // layout lacks checkcase_ok or checkcase_cancel, they return null and the
            // setOnClickListener call throws.
            dialog.setContentView(R.layout.delete_picture_dialog);
            dialog.findViewById(R.id.checkcase_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so one set after create() is still
                    // used, and a tap with none set throws NullPointerException; nothing here
                    // dismisses the dialog, so the listener must.
                    mOnClickListener1.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog.findViewById(R.id.checkcase_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener2.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }

    }
}
