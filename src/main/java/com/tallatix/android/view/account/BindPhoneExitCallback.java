/*
 * Offers the same continue-or-leave choice as BindNumContinueCallback, but holds the binding
 * activity directly. Continuing only logs an event, while a false or null answer closes the screen
 * and logs the exit.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;

class BindPhoneExitCallback implements CallBackInterface

 {
    final BoundPhoneActivity activity;

     BindPhoneExitCallback(final BoundPhoneActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        if (o != null && (boolean)o) {
            TrackingEvents.trackEvent("bindingnum_continuedialog");
        }
        else {
            this.activity.finish();
            TrackingEvents.trackEvent("bindingnum_exitdialog");
        }
        return null;
    }
}
