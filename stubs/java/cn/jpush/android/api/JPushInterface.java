// Stand-in for the JPush client SDK's entry point (not served). There is no push server to reach
// from here: init registers nothing, and settings are only kept.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    static boolean debugMode;
    static int latestNotificationNumber;
    static BasicPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /**
     * Does nothing here, unlike JPush, where it sets this device's alias for pushes.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
