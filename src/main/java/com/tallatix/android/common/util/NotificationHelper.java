/*
 * Supplies the notification small icon, taken as the application's own icon resource id from its
 * ApplicationInfo.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;

/**
 * 通知栏图标
 */
class NotificationHelper {

    /**
     * 通知栏小图标，用应用图标
     */
    static int getSmallIcon() {
        return ApplicationData.instance.getApplicationInfo().icon;
    }
}
