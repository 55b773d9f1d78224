/*
 * Clear-icon listener for EditTextDialog: it empties the input, returns focus to it and puts the
 * cursor at position 0. Emptying the text also fires EditTextWatcher, which hides the clear icon
 * again.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearClickListener implements View.OnClickListener {
    final EditTextDialog owner;
    ClearClickListener (EditTextDialog dialog) {
        owner=dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.editText.setText("");
        owner.editText.requestFocus();
        owner.editText.setSelection(0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
