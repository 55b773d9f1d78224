/*
 * One-shot thread that calls updatePushSettings with a null argument, printing and swallowing any
 * failure.
 */
package com.tallatix.android.common.task;

/**
 * 把本地的推送设置同步到服务器
 */
class SyncPushSettingsTask extends Thread {
    final AccountManager manager;

    SyncPushSettingsTask(AccountManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.updatePushSettings(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
