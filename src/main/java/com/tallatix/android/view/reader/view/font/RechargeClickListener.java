/*
 * Click handler that opens the recharge web page, built from AppUtil's base URL plus
 * "/android/recharge_type/". The page opens in the activity behind the FontDialog, and the
 * TextDialog is then closed.
 */
package com.tallatix.android.view.reader.view.font;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class RechargeClickListener implements View.OnClickListener {

    final FontDialog act;
    final TextDialog dialog;

    RechargeClickListener(FontDialog fontDialog, TextDialog textDialog) {
        super();
        this.act = fontDialog;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        String url_root = AppUtil.getBaseUrl();
        // The FontDialog's context must be a BaseActivity, because the call below casts it to one.
        // Otherwise the cast throws before the dialog is dismissed.
        String url = url_root + "/android/recharge_type/";
        ((BaseActivity)act.context).openWebPage(url);
        dialog.dismiss();

        NBSEventTraceEngine.onClickEventExit();
    }

}
