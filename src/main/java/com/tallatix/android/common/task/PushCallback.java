/*
 * Push callback that accepts the result of a push operation and ignores both the success flag and
 * the message.
 */
package com.tallatix.android.common.task;

import com.umeng.message.UTrack;

class PushCallback implements UTrack.ICallBack {
	final AccountManager manager;

    PushCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(boolean success, String message) {
    }
}
