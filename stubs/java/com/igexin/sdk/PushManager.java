// Stand-in for the getui push SDK, which no registry serves: it gives this install a client id
// and hands what is pushed to that id to the app's receiving end (registerPushIntentService). The
// push service is the replacement server, in the same JVM as the app under test: it pushes a
// payload (JSON text) to the java.util.function.Consumer that this stand-in keeps in the system
// properties under "push-stand-in." + the client id; the payload reaches the receiving end on the
// main thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

public class PushManager {
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * This install's client id, made once and kept.
     */
    public String getClientid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String cid = preferences.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("cid", cid).commit();
        }
        return cid;
    }

    /** Hands each payload pushed to this install's client id to a new receiving end of the class. */
    public void registerPushIntentService(final Context context, final Class<? extends GTIntentService> service) {
        final Handler main = new Handler(Looper.getMainLooper());
        Consumer<String> inbox = payload -> main.post(() -> {
            try {
                service.newInstance().onReceiveMessageData(context, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        System.getProperties().put("push-stand-in." + getClientid(context), inbox);
    }
}
