// Stand-in for the getui push SDK's receiving end, which the app extends: the SDK hands it each
// payload pushed to this install's client id (see PushManager). A plain class here, made anew for
// each payload and called on the main thread.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService {

    /** A payload pushed to this install's client id. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
