/*
 * Delivers Message objects to listeners chosen by the message's MessageType. addListener files a
 * listener under every type its filter names and also records the filter against the listener, so
 * removeListener can find and undo every registration in one call. Both maps are guarded by a
 * single lock, the mMessageActions map. broadcastMessage looks up the message's type and calls
 * that type's listeners in registration order while holding the lock.
 */
package com.talletia.ngcc.uwc.message;

import com.talletia.sipphone.logging.Log;
import com.talletia.sipphone.message.Message;
import com.talletia.sipphone.message.MessageType;
import com.talletia.sipphone.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageBroadcast {
    private static final String TAG = "MessageBroadcast";

    /**
     * Maps each type to its listeners. A listener appears once for each time a filter naming that
     * type was registered, so a list can hold the same listener more than once; empty lists are
     * removed rather than kept.
     */
    private final HashMap<MessageType, ArrayList<OnMessageListener>> mMessageActions = new HashMap<>();
    /**
     * Reverse index used only by removeListener to find which type lists to clean; it is read and
     * written only under the mMessageActions lock.
     */
    private final HashMap<OnMessageListener, ArrayList<MessageTypeFilter>> mMessageListFilter = new HashMap<>();

    public MessageBroadcast() {
        Log.i(TAG, "UserSDK new MessageBroadcast");
    }

    /**
     * No duplicate check: registering the same listener twice, or using a filter that names a type
     * twice, puts it in that type's list twice, and it is then called twice for each message.
     */
    public void addListener(MessageTypeFilter filter, OnMessageListener listener) {
        synchronized (mMessageActions) {
            ArrayList<MessageTypeFilter> filters = mMessageListFilter.get(listener);
            if (filters == null) {
                filters = new ArrayList<>(1);
                mMessageListFilter.put(listener, filters);
            }
            filters.add(filter);
            for (int i = 0; i < filter.countTypes(); i++) {
                MessageType type = filter.getType(i);
                ArrayList<OnMessageListener> listeners = mMessageActions
                        .get(type);
                if (listeners == null) {
                    listeners = new ArrayList<>(1);
                    mMessageActions.put(type, listeners);
                }
                listeners.add(listener);
            }
        }
    }


    /**
     * Drops every registration of the listener, whatever filters were used, with list entries
     * matched by reference; an unregistered listener is a no-op.
     */
    public void removeListener(OnMessageListener listener) {
        synchronized (mMessageActions) {
            ArrayList<MessageTypeFilter> filters = mMessageListFilter.remove(listener);
            if (filters != null) {
                for (int k = 0; k < filters.size(); k++) {
                    MessageTypeFilter filter = filters.get(k);
                    for (int i = 0; i < filter.countTypes(); i++) {
                        MessageType type = filter.getType(i);
                        ArrayList<OnMessageListener> listeners = mMessageActions
                                .get(type);
                        if (listeners != null) {
                            for (int j = 0; j < listeners.size(); j++) {
                                if (listeners.get(j) == listener) {
                                    listeners.remove(j);
                                    // Steps back after removal because the list shifts left; with
                                    // [A, L, L], removing index 1 then rechecks index 1 and also
                                    // removes the second L.
                                    j--;
                                }
                            }
                            // Removing empty lists stops the map from growing and lets
                            // broadcastMessage return early for types with no listeners.
                            if (listeners.size() <= 0) {
                                mMessageActions.remove(type);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A null message, or one whose type is null, is dropped silently.
     */
    public void broadcastMessage(Message msg) {
        ArrayList<OnMessageListener> listeners;
        synchronized (mMessageActions) {
            if (msg == null || msg.getType() == null) {
                return;
            }
            listeners = mMessageActions.get(msg.getType());
            if (listeners == null) {
                return;
            }

            // Iterates over a copy so a listener can add or remove listeners from inside onMessage
            // on the same thread (the lock is reentrant) without breaking the loop; such changes
            // take effect from the next message. Other threads calling any method here wait until
            // every listener has returned.
            for (OnMessageListener listener : new ArrayList<OnMessageListener>(listeners)) {
                // An Exception from one listener is logged and the rest are still called; an Error
                // is not caught.
                try {
                    listener.onMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "broadcastMessage Error! err:", e);
                }
            }
        }
    }
}
