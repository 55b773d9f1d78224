/*
 * Closes the plugin screen on a click; the finish call sits between the trace engine's enter and
 * exit calls for that click.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PluginCloseListener implements View.OnClickListener {
	final PluginActivity activity;

	PluginCloseListener(PluginActivity pluginActivity) {
		this.activity = pluginActivity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
