/*
 * Discards its message and hands a PluginRefreshRunnable to the activity's UI thread; it always
 * returns null and logs failures.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class PluginRefreshCallback implements CallBackInterface {
    final PluginActivity activity;

    PluginRefreshCallback(PluginActivity pluginActivity) {
        this.activity = pluginActivity;
    }

    @Override
    public Object callBack(Object msg) {
        try {
            this.activity.runOnUiThread(new PluginRefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
