// Stand-in for the analytics SDK's (Umeng) event and error reporter. The served
// com.umeng.umsdk:common AAR holds this class, but its bytecode fails the JVM's verifier under
// Robolectric, and nothing may be sent from here anyway: events and errors go to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "error " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "error", error);
    }

    /**
     * Empty here; the SDK saves unsent statistics before the process is killed.
     */
    public static void onKillProcess(Context context) {
    }
}
