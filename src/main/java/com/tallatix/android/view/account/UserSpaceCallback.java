/*
 * Turns the user space reply into a load state on the activity. A wrong-type, null, data-less or
 * non-100 reply sets state 0. Any other reply sets state 1 and then draws the page.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserSpace;

class UserSpaceCallback implements CallBackInterface

 {
    final UserSpaceActivity activity;

     UserSpaceCallback(final UserSpaceActivity userSpaceActivity) {
         this.activity = userSpaceActivity;
    }

    @Override
    public Object callBack(final Object o) {
        if (!(o instanceof UserSpace)) {
            activity.setLoadState(0);
        }
        else {
            final UserSpace userSpace = (UserSpace)o;
            if (userSpace == null || userSpace.getData() == null || userSpace.getCode() != 100) {
                activity.setLoadState(0);
            }
            else {
                activity.setLoadState(1);
                // The data is kept on the activity before it is shown, so it stays available after
                // drawing.
                this.activity.userSpaceData = userSpace.getData();
                activity.showUserSpace(this.activity.userSpaceData);
            }
        }
        return null;
    }
}
