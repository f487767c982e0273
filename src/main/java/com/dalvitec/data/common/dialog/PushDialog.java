/*
 * A message dialog for push notifications that also holds the sticky broadcast Intent behind the
 * shown message. It keeps its own lazily made instance, separate from the parent's. The held
 * sticky broadcast is removed when the dialog is clicked or when a newer Intent is registered.
 */
package com.dalvitec.data.common.dialog;

import android.content.Intent;
import android.view.View;

import com.dalvitec.data.common.app.DataApplication;

public class PushDialog extends NoPermissionMessageDialog {

    private static PushDialog instance;
    private Intent lastMessageIntent;

    private PushDialog() {
    }

    public static PushDialog getInstance() {
        if (instance == null) {
            instance = new PushDialog();
        }
        return instance;
    }

    public Intent getLastMessageIntent() {
        return this.lastMessageIntent;
    }

    @Override
    public void onClick(View v) {
        // Hides first, then removes the sticky broadcast and clears the reference, so a later
        // click only hides.
        super.onClick(v);
        if (this.lastMessageIntent != null) {
            DataApplication.getInstance().removeStickyBroadcast(this.lastMessageIntent);
        }
        this.lastMessageIntent = null;
    }

    /**
     * Removes the previous sticky broadcast before replacing it, so at most one is kept. Passing
     * null just removes the current one.
     */
    public synchronized void registerLastMessageIntent(Intent lastMessageIntent) {
        if (this.lastMessageIntent != null) {
            DataApplication.getInstance().removeStickyBroadcast(this.lastMessageIntent);
        }
        this.lastMessageIntent = lastMessageIntent;
    }
}
