/*
 * Callback that accepts any argument, does nothing with it and returns null; the popup reference
 * is only stored.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

class IgnoreCallBack implements CallBackInterface{
    final SharePopupWindow dialog;

    IgnoreCallBack(SharePopupWindow dialog){this.dialog = dialog;}

    @Override
    public Object callBack(Object arg0) {
        return null;
    }
}
