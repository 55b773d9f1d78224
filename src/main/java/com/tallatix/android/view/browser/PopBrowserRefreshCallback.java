/*
 * Ignores its argument and unconditionally reloads the popup browser's current page, returning
 * null.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserRefreshCallback implements CallBackInterface {
    final PopBrowserActivity activity;

    PopBrowserRefreshCallback(PopBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        activity.reloadPage();
        return null;
    }
}
