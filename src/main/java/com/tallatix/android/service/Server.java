/*
 * Schedules a repeating elapsed-time alarm whose PendingIntent starts this service. Each start
 * hands the service to AccountManager.fetchPushInfo and then asks to stop. start schedules only
 * when AppUtil.canStartPushService allows it, and reads the interval from preferences with one
 * hour as the fallback. schedulePush can also be called directly with any delay and interval.
 */
package com.tallatix.android.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;

/**
 * 定时拉取推送信息的服务：由闹钟定时启动，每次启动拉取一次推送信息
 */
public class Server extends Service {

    /**
     * 首次检查在1分钟后，之后的间隔取自设置 pushTimeSpace，默认1小时
     */
    public static void start(Activity activity) {
        if (AppUtil.canStartPushService()) {
            schedulePush(activity, 60 * 1000, AppPreferences.getAppFlagLong(AppPreferences.pushTimeSpace, AppPreferences.oneHourMillis));
        }
    }

    /**
     * Replaces any earlier schedule, since the PendingIntent is the same.
     */
    public static void schedulePush(Context context, long firstDelayMs, long intervalMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, Server.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The trigger is elapsedRealtime plus the delay because ELAPSED_REALTIME counts from boot.
        // This type does not wake a sleeping device, so a due alarm waits until the device wakes.
        // With 60000 and 3600000 the first start comes a minute from now and then once an hour.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + firstDelayMs,
                intervalMs, operation);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new AccountManager().fetchPushInfo(this);
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // means a killed service is not recreated, so the next alarm is what starts it again.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
