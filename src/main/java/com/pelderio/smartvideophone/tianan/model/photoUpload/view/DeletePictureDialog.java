package com.pelderio.smartvideophone.tianan.model.photoUpload.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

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

        /**
         * Only the two listener setters exist here; title, message and content fields are never
         * assigned.
         */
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
         * Builds no dialog; always returns null.
         */
        public CheckCaseDialog create() {
            return null;
        }

    }
}
