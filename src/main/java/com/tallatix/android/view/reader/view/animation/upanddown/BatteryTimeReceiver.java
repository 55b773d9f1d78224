/*
 * Makes the given TimeAndBatteryView redraw on broadcasts: a battery change first stores the
 * charge as a fraction, and a minute tick only redraws.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryTimeReceiver extends BroadcastReceiver {
	
	final TimeAndBatteryView view;
	
	BatteryTimeReceiver(TimeAndBatteryView view) {
		super();
		this.view = view;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// Level over scale gives the fraction; e.g. level 45 of scale 100 stores 0.45. Extras
			// that are missing read as -1 and are skipped.
			float current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			if (current >= 0 && total > 0) {
				view.batteryLevel = current / total;
				view.postInvalidate();
			}
		} else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			view.postInvalidate();
		}
	}
}
