/*
 * Click handler for a charge dialog: it records a tracking event, opens PopBrowserActivity on the
 * given url, then dismisses the BottomDialog. The extras travel in one Bundle, so the browser
 * activity must read each key exactly as written here.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class ChargeBrowserClickListener implements View.OnClickListener {

    final Activity activity;

    final String url;

    final BottomDialog dialog;

    ChargeBrowserClickListener(Activity activity, String url, BottomDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TrackingEvents.trackEvent("Signin-buqian_ChargeDialog_Charge");
        Intent intent = new Intent(activity, PopBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The key text is tilte and carries an empty title; isfinishactivity is sent as false, and
        // the key from AppUtil.getCallbackKey() is stored under the same text as
        // AppConstants.CALLBACK_KEY.
        bundle.putString("tilte", "");
        bundle.putBoolean("isfinishactivity", false);
        bundle.putLong("callbackkey", AppUtil.getCallbackKey());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
