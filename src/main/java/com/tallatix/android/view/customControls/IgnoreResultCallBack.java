/*
 * No-op callback: the event argument is ignored and null is returned, so callers get no result
 * from it.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

class IgnoreResultCallBack implements CallBackInterface{
    final SharePopupWindow dialog;

    IgnoreResultCallBack(SharePopupWindow dialog){this.dialog = dialog;}

    @Override
    public Object callBack(Object ev) {

        return null;
    }
}
