/*
 * On a boot broadcast, schedules Server push work, but only if the isPushOnKey flag is on (falling
 * back to AppPreferences.isPushOnKeyDefault) and AppUtil.canStartPushService() allows it.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.service.Server;

/**
 * 开机启动接收器
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.isPushOnKeyDefault.booleanValue())) {
            startPushOnBoot(context, intent);
        }
    }

    private void startPushOnBoot(Context context, Intent intent) {
        if (AppUtil.canStartPushService()) {
            // The null and empty checks keep equals from seeing a null action. Any action other
            // than BOOT_COMPLETED does nothing.
            if (intent.getAction() != null && !"".equals(intent.getAction())) {
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
						// Passes 1 * 60 * 1000 = 60000 ms and the saved pushTimeSpace, or
						// oneHourMillis when none is stored.
						Server.schedulePush(context, 1 * 60 * 1000, AppPreferences.getAppFlagLong(AppPreferences.pushTimeSpace, AppPreferences.oneHourMillis));
                }
            }
        }
    }
}
