/*
 * Handles a tap on a preset address in the chooser list by closing the dialog and applying the
 * string at the tapped position. mStrings must be the same array that backs the list adapter, so
 * that list positions and array indexes match one to one.
 */
package com.tallatix.android;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class IpItemClickListener implements AdapterView.OnItemClickListener {
    final BaseDialog dialog;
    final CallBackInterface callBackInterface;
    final String[] mStrings;

    IpItemClickListener(BaseDialog dialog, CallBackInterface callBackInterface, String[] mStrings) {
        this.dialog = dialog;
        this.callBackInterface = callBackInterface;
        this.mStrings = mStrings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        dialog.dismiss();
        ServerConfig.applyIp(callBackInterface, mStrings[position]);
        NBSEventTraceEngine.onItemClickExit();
    }
}
