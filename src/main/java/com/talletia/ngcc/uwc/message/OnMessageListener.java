/*
 * Receiver that MessageBroadcast calls with each message whose type matches one of its registered
 * filters.
 */
package com.talletia.ngcc.uwc.message;

import com.talletia.sipphone.message.Message;

import java.util.EventListener;

public interface OnMessageListener extends EventListener {
    void onMessage(Message msg);
}
