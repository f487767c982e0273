/*
 * Base dialog for the framework that only passes a context, and optionally a theme, to
 * AlertDialog.
 */
package com.dalvitec.data.base.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * @description 本框架中所有基础Dialog类
 */
public class BaseDialog extends AlertDialog {
    protected BaseDialog(Context context) {
        super(context);
    }

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
