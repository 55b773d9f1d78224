/*
 * Refreshes PluginActivity.speakerAdapter if it exists, with the same effect as the dismiss and
 * update runnables.
 */
package com.tallatix.android.view.reader;

class PluginRefreshRunnable implements Runnable {
    final PluginRefreshCallback callback;

    PluginRefreshRunnable(PluginRefreshCallback pluginRefreshCallback) {
        this.callback = pluginRefreshCallback;
    }

    @Override
    public void run() {
        if (PluginActivity.speakerAdapter != null) {
            PluginActivity.speakerAdapter.refresh();
        }
    }
}
