/*
 * Receives the result of a push-alias bind and records the alias under "lastaliasname" only when
 * the bind succeeded, so a failed bind leaves the previously saved name in place.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.util.AppPreferences;
import com.umeng.message.UTrack;

class AliasBindCallback implements UTrack.ICallBack {
	final AccountManager manager;
    final String alias;

    AliasBindCallback(AccountManager manager, String alias) {
        this.manager = manager;
        this.alias = alias;
    }

    @Override
    public void onMessage(boolean success, String message) {
        if (success)
            AppPreferences.setAppFlag("lastaliasname", this.alias);
    }
}
