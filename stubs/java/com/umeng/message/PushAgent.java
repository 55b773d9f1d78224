// Stand-in for the push SDK's (Umeng) agent. The served com.umeng.umsdk:push AAR registers with
// the vendor's push servers (none can be reached from here), fails the JVM's verifier like the
// served common AAR, and has no removeAlias. Here registration always fails, so the device has no
// registration id and alias calls report failure.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    static final String NOT_REGISTERED = "device not registered";

    private static PushAgent instance;

    UHandler messageHandler;
    UHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            // Fails at once on the caller's thread, before register returns; the SDK answers
            // later, after contacting its servers.
            callback.onFailure("-1", NOT_REGISTERED);
        }
    }

    public String getRegistrationId() {
        return "";
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_REGISTERED);
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_REGISTERED);
        }
    }
}
