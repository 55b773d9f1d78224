/*
 * Handles a tap on the loading-screen ad. A URL with the download prefix goes to the activity's
 * download path. Any other URL passes a 500 ms repeat-click guard, is parsed and is opened through
 * the activity. Results are written into fields of the activity given at construction.
 */
package com.tallatix.android.view;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;

/** 
 * 广告点击时的回调。 下载应用或是打开广告链接。
 * 
 * <br>
 * {@link LoadingActivity}
 */
@NBSInstrumented
class AdClickListener implements android.view.View.OnClickListener {
	final LoadingActivity activity;
	final String url;

	AdClickListener(LoadingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Download links skip both the click throttle and the tracking event.
		if (url.startsWith("tadu:downloaddApp")) {
			activity.startDownload(activity, url);
		} else {
			long time = AppUtil.getCurrentTime();
			// 500 毫秒内的重复点击忽略
			if (time - activity.lastClickTime < 500) {
				// The trace exit must still pair with the enter call on this early return.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// The stamp is set only after the check passes, so a click 300 ms after the last
			// accepted one is dropped and the older stamp stays.
			activity.lastClickTime = time;
			activity.adAction = "com.tallatix.android.OPEN_POP";
			activity.adUri = Uri.parse(url);
			TrackingEvents.trackEvent("Loading_AD_click");
			activity.openAdUri(activity.adUri, activity.adAction);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
