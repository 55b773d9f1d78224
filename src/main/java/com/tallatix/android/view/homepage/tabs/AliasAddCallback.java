/*
 * Receives the push SDK's result for adding an alias. Only on success does it store that alias as
 * lastaliasname, which bindPushAlias compares against on its next call.
 */
package com.tallatix.android.view.homepage.tabs;

import com.tallatix.android.common.util.AppPreferences;
import com.umeng.message.UTrack;

class AliasAddCallback implements UTrack.ICallBack {
    final HomeTabManager owner;
    final String alias;

    AliasAddCallback(HomeTabManager owner, String alias) {
        this.owner = owner;
        this.alias = alias;
    }

    @Override
    public void onMessage(boolean s, String s1) {
        if (s) AppPreferences.setAppFlag("lastaliasname", alias);
    }
}
