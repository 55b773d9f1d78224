/*
 * Handles the answer from the daily code-limit dialog that BindPhoneStatusCallback opens for
 * status 163. Continuing only logs an event. A false or null answer logs an exit event and closes
 * the binding screen.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.CallBackInterface;

class BindNumContinueCallback implements CallBackInterface

 {
    final BindPhoneStatusCallback owner;

     BindNumContinueCallback(final BindPhoneStatusCallback owner) {
         this.owner = owner;
    }

    @Override
    public Object callBack(final Object o) {
        if (o != null && (boolean)o) {
            TrackingEvents.trackEvent("bindingnum_continuedialog");
        }
        else {
            TrackingEvents.trackEvent("bindingnum_exitdialog");
            this.owner.activity.finish();
        }
        return null;
    }
}
