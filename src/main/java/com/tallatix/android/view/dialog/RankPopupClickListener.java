/*
 * Closes the sort popup when the area around its content is tapped, with the NBSEventTraceEngine
 * enter and exit calls bracketing the handling.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RankPopupClickListener implements View.OnClickListener{
    final LabelRankPopup popup;
    RankPopupClickListener(LabelRankPopup labelRankPopup){
        popup = labelRankPopup;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        popup.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
