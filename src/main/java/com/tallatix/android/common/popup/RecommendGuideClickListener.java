/*
 * Tap handler for the recommend guide's full-screen layout: it closes the guide dialog if it is
 * showing, then calls NewUserGiftHelper.downLoadGift().
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.result.CheckInGiftResult;

@NBSInstrumented
class RecommendGuideClickListener implements View.OnClickListener {

    final RecommendGuideDialog guide;

    RecommendGuideClickListener(RecommendGuideDialog guide) {
        this.guide = guide;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (guide.dialog != null && guide.dialog.isShowing()) {
            guide.dialog.dismiss();
        }
        // This runs on every tap, even if the dialog was already closed, because it sits outside
        // the isShowing check.
        CheckInGiftResult.NewUserGiftHelper.downLoadGift();
        NBSEventTraceEngine.onClickEventExit();
    }
}
