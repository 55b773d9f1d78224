/*
 * Takes the reply that holds the points mall address and opens it in the activity. A null reply, a
 * reply of the wrong type, a code other than 100, or missing data all end in the catch with a
 * retry toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsUrl;
import com.tallatix.android.model.json.result.CreditsUrlResult;

class CreditsUrlCallback implements CallBackInterface

 {
    final CreditsActivity activity;

     CreditsUrlCallback(final CreditsActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        try {
            final CreditsUrl creditsUrl = (CreditsUrl)o;
            if (creditsUrl == null) {
                throw new Exception();
            }
            if (creditsUrl.getCode() != 100) {
                throw new Exception();
            }
            if (creditsUrl.getData() == null) {
                throw new Exception();
            }
            final CreditsUrlResult data = creditsUrl.getData();
            // A reply with data but no URL opens the error page bundled in the app's assets
            // instead of failing.
            this.activity.openUrl((data.getUrl() == null) ? "file:///android_asset/pages/error_page.html" : data.getUrl());
        }
        catch (Exception ex) {
            AppUtil.showToast("获取失败，请重试！", false);
        }
        return null;
    }
}
