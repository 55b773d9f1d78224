/*
 * Receives the push SDK's result for removing an old alias and does nothing with it.
 */
package com.tallatix.android.view.homepage.tabs;

import com.umeng.message.UTrack;

class AliasRemoveCallback implements UTrack.ICallBack {
    final HomeTabManager owner;
    AliasRemoveCallback(HomeTabManager owner) {
        this.owner = owner;
    }
    @Override
    public void onMessage(boolean s, String s1) {
    }
}
