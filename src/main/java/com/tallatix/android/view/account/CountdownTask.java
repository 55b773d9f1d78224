/*
 * Timer step for the binding screen's countdown. Each run subtracts one second and posts message
 * 1001 while time remains, or 1002 once the count reaches zero.
 */
package com.tallatix.android.view.account;

import java.util.TimerTask;

class CountdownTask extends TimerTask

 {
    final BoundPhoneActivity activity;

     CountdownTask(final BoundPhoneActivity activity) {
         this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds--;

        // Example: 2 drops to 1 and sends 1001, while 1 drops to 0 and sends 1002.
        if (this.activity.countdownSeconds > 0) {
            this.activity.handler.sendEmptyMessage(1001);
        }
        else {
            this.activity.handler.sendEmptyMessage(1002);
        }
    }
}
