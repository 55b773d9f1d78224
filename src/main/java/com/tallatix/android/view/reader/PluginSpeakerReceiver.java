/*
 * On any broadcast, reloads the plugin state from AppUtil and redraws the state of the first
 * speaker.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.SpeakerInfo;

class PluginSpeakerReceiver extends BroadcastReceiver {
    final PluginActivity activity;

    PluginSpeakerReceiver(PluginActivity pluginActivity) {
        this.activity = pluginActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.pluginState = AppUtil.getPluginState();
        // Only entry 0 is shown, so speakerList must hold at least one speaker when a broadcast
        // arrives.
        this.activity.showSpeakerState((SpeakerInfo) this.activity.speakerList.get(0));
    }
}
