/*
 * Shows one progress notification per download key. Factory hands out a shared instance per key,
 * update turns byte counts into a percentage and reposts only when that percentage changes, and
 * finish replaces the ongoing entry with a dismissible final one. The notification id is the key's
 * hashCode, so a new instance for the same key overwrites the same status-bar entry. The optional
 * listener receives each new percentage on whichever thread calls update.
 */
package com.tallatix.android.common.fileload.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.tallatix.android.common.fileload.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载进度通知栏。同一个key（下载地址的hash）只有一个通知，通知id为 key.hashCode()，
 * 与 StringUtil.toNotificationId(url) 一致
 */
public class DownloadNotification {

    /**
     * 进度变化时得到通知，percent 为 0-100
     */
    public interface OnProgressListener {
        void onProgress(DownloadTask task, int percent);
    }

    private final Service service;
    private final DownloadTask task;
    private final String title;
    private final int notifyId;
    private OnProgressListener listener;
    /**
     * Starts at -1 so that the first update always posts a notification, even at 0%.
     */
    private int lastPercent = -1;

    private DownloadNotification(Service service, DownloadTask task, String title, String key) {
        this.service = service;
        this.task = task;
        this.title = title;
        this.notifyId = key.hashCode();
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 更新进度；百分比变化时才刷新通知
     */
    public void update(long current, long total) {
        // A zero or unknown total would divide by zero, so no progress is shown for it.
        if (total <= 0) {
            return;
        }
        // Multiplies before dividing, in long arithmetic. For example, 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        int percent = (int) (current * 100 / total);
        // Many byte-level updates within the same percent post only one notification.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        show(percent + "%", percent, true);
        if (listener != null) {
            listener.onProgress(task, percent);
        }
    }

    /**
     * 下载结束：成功时显示完成，失败时显示失败
     */
    public void finish(boolean success) {
        // On failure the bar keeps the last shown percentage. If update never posted, lastPercent
        // is still -1, so the bar shows 0.
        show(success ? "下载完成" : "下载失败", success ? 100 : Math.max(lastPercent, 0), false);
    }

    public void cancel() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    private void show(String text, int percent, boolean ongoing) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the final notification is non-ongoing with auto cancel, so progress entries cannot
        // be swiped away while the done or failed entry clears on tap.
        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, percent, false)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        manager.notify(notifyId, builder.build());
    }

    public static class Factory {
        private static final Factory INSTANCE = new Factory();
        private final Map<String, DownloadNotification> notifications = new HashMap<String, DownloadNotification>();

        public static Factory getInstance() {
            return INSTANCE;
        }

        /**
         * 同一个key、同一个任务再次请求时沿用原来的通知
         */
        public synchronized DownloadNotification create(Service service, DownloadTask task, String title, String key) {
            DownloadNotification notification = notifications.get(key);
            // A different task object under the same key gets a fresh instance with the same
            // notifyId, so its progress restarts from -1. The method is synchronized because the
            // map is a plain HashMap.
            if (notification == null || notification.task != task) {
                notification = new DownloadNotification(service, task, title, key);
                notifications.put(key, notification);
            }
            return notification;
        }
    }
}
