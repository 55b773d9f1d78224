/*
 * Callback that only dismisses the shared progress dialog, ignoring its argument and returning
 * null.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;

class ReleaseCallback implements CallBackInterface {
    final MyBookActivity activity;

    ReleaseCallback(MyBookActivity myBookActivity) {
        this.activity = myBookActivity;
    }

    @Override
    public Object callBack(Object obj) {
        AppUtil.dismissProgressDialog();
        return null;
    }
}
