/*
 * Selects the tapped speaker on the plugin screen.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.SpeakerInfo;

@NBSInstrumented
class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    final PluginActivity activity;

    SpeakerItemClickListener(PluginActivity pluginActivity) {
        this.activity = pluginActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes speakerList directly, so the list must be in the same order as the
        // rows shown; each entry is cast to SpeakerInfo.
        SpeakerInfo speakerInfo = (SpeakerInfo) this.activity.speakerList.get(position);
        this.activity.selectSpeaker(speakerInfo);
        NBSEventTraceEngine.onItemClickExit();
    }
}
