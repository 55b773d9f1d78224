/*
 * Sends one text message and passes the platform's sent status to a callback. Each send registers
 * its own SentReceiver for a one-off broadcast action and hands SmsManager a matching
 * PendingIntent. The receiver maps the result code to success or failure and then unregisters
 * itself.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/**
 * 发送一条短信，发送结果（系统回报的发送状态）交给回调
 */
public class SMSSender {

    public interface SmsSendCallback {
        void onSendSuccess();

        void onSendFailure();
    }

    private static final String ACTION_SENT = "com.tallatix.android.SMS_SENT";

    final Activity activity;
    final SmsSendCallback callback;

    public SMSSender(Activity activity, SmsSendCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void send(String number, String text) {
        try {
            // The nanoTime suffix gives each send its own action, so parallel sends never deliver
            // results to each other's receiver.
            String action = ACTION_SENT + "." + System.nanoTime();
            // Registered before sending so the sent broadcast cannot arrive before a receiver
            // exists.
            activity.registerReceiver(new SentReceiver(this), new IntentFilter(action));
            PendingIntent sent = PendingIntent.getBroadcast(activity, 0, new Intent(action), 0);
            SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onSendFailure();
            }
        }
    }

    /**
     * Receives the one result of this send and then unregisters itself.
     */
    static class SentReceiver extends BroadcastReceiver {
        final SMSSender sender;

        SentReceiver(SMSSender sender) {
            this.sender = sender;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unregistering first limits the receiver to a single delivery; a failure to
                // unregister is ignored.
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
            if (sender.callback == null) {
                return;
            }
            // Only RESULT_OK counts as success; every other code goes to onSendFailure.
            if (getResultCode() == Activity.RESULT_OK) {
                sender.callback.onSendSuccess();
            } else {
                sender.callback.onSendFailure();
            }
        }
    }
}
