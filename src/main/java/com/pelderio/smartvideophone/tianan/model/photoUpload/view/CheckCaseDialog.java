/*
 * A Dialog subclass whose constructors pass straight to Dialog, with a nested builder whose
 * setters store a title, message, content view and two click listeners and return the builder so
 * calls can be chained. create() reads none of the stored values, so nothing set on this builder
 * reaches a dialog; the builder in DeletePictureDialog is the one that constructs a
 * CheckCaseDialog and wires its buttons.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class CheckCaseDialog extends Dialog {
    private Button checkcase_cancel;
    private Button checkcase_ok;

    public CheckCaseDialog(Context context) {
        super(context);
    }

    /**
     * theme is a style resource id handed to Dialog to style the window.
     */
    public CheckCaseDialog(Context context, int theme) {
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

        /**
         * Filled by setButton1 and setButton2; a listener that is never set stays null.
         */
        private DialogInterface.OnClickListener
                mOnClickListener1, mOnClickListener2;

        public CheckCaseDialogBuilder(Activity context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public CheckCaseDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public CheckCaseDialogBuilder setMessage(int message) {
            // getText returns a CharSequence, so this cast works only for plain resource text;
            // text with styling markup comes back as a non-String and the cast throws
            // ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public CheckCaseDialogBuilder setTitle(int title) {
            // Same cast as setMessage(int): a styled title resource would throw
            // ClassCastException.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public CheckCaseDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CheckCaseDialogBuilder setContentView(View v) {
            this.contentView = v;
            return this;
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
