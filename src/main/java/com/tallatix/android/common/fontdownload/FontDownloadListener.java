/*
 * Passes the download service's connect and disconnect events to the font settings screen, which
 * refreshes its download state.
 */
package com.tallatix.android.common.fontdownload;

import com.tallatix.android.view.reader.view.BookSettingFontActivity;

import java.lang.ref.WeakReference;

class FontDownloadListener extends com.liulishuo.filedownloader.FileDownloadConnectListener {

    final FontDownloadManager owner;
    final WeakReference activityRef;

    FontDownloadListener(FontDownloadManager owner, WeakReference activityRef) {
        super();
        this.owner = owner;
        this.activityRef = activityRef;
    }

    @Override
    public void connected() {
        // The screen is held weakly; once it has been collected, the events are dropped.
        if (activityRef != null && activityRef.get() != null) {
            ((BookSettingFontActivity) activityRef.get()).refreshDownloadState();
        }
    }

    @Override
    public void disconnected() {
        if (activityRef != null && activityRef.get() != null) {
            ((BookSettingFontActivity) activityRef.get()).refreshDownloadState();
        }
    }
}
