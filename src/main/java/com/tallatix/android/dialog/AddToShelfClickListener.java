/*
 * Closes a TextDialog on click and, if the owning sender holds a book, hands it to AppManager.add.
 * owner.book is read at click time, so a value set after construction is still used.
 */
package com.tallatix.android.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.network.AppManager;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class AddToShelfClickListener implements View.OnClickListener {
    final NetworkRequestSender owner;
    final TextDialog dialog;

    AddToShelfClickListener(NetworkRequestSender owner, TextDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // A null book means nothing is added, but the dialog still closes.
        if (owner.book != null) {
            AppManager.getInstance().add(owner.book);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
