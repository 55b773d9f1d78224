/*
 * Cancel-button handler for the level-up dialog: it closes the dialog if one exists, which runs
 * LevelUpDismissListener.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LevelUpCloseListener implements View.OnClickListener {
    final LevelUpDialog guide;

    LevelUpCloseListener(LevelUpDialog guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // RewardResultCallback sets this field to null after a successful claim, so the check is
        // needed.
        if (guide.dialog != null)
            guide.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
