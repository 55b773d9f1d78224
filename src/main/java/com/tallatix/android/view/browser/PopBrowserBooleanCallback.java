/*
 * Takes a Boolean result from an asynchronous step. When the result is null or false, it clears
 * the activity's closeAllowed flag and then asks the activity to reset its state.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserBooleanCallback implements CallBackInterface {
    final PopBrowserActivity activity;

    PopBrowserBooleanCallback(PopBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object == null || !(Boolean) object) {
            activity.closeAllowed = false;
            activity.resetState();
        }
        return null;
    }
}
