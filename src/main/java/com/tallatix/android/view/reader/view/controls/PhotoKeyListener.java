/*
 * Handles keys for the browser dialog. A back press reruns animateTo on the shared image view with
 * the browser's rectangle rather than closing the dialog.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppUtil;

class PhotoKeyListener implements DialogInterface.OnKeyListener{
    final PhotoBrowser photoBrowser;

    PhotoKeyListener(PhotoBrowser photoBrowser) {
        this.photoBrowser = photoBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean hitHandler = false;
        // Back events are always consumed, even when isFastClick drops them. The down and up
        // events of one press each pass through that check. Other keys return false, so the dialog
        // handles them.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            hitHandler = true;
            try {
                if (AppUtil.isFastClick(500)) return true;
                PhotoBrowser.imageView.animateTo(photoBrowser.container,photoBrowser.left,photoBrowser.top,photoBrowser.displayWidth - photoBrowser.left - photoBrowser.right,photoBrowser.availableHeight - photoBrowser.top - photoBrowser.bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hitHandler;
    }

}
