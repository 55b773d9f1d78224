/*
 * Applies one layer type to the content view, the menu view and, when one is set, the secondary
 * menu of a SlidingMenu each time it is run, so the change can be handed off as a Runnable.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
class SlidingLayerTypeRunnable implements Runnable {
	final SlidingMenu menu;
	final int layerType;

	SlidingLayerTypeRunnable(SlidingMenu menu, int layerType) {
		this.menu = menu;
		this.layerType = layerType;
	}

	@Override
	public void run() {
		menu.getContent().setLayerType(layerType, null);
		menu.getMenu().setLayerType(layerType, null);
		if (menu.getSecondaryMenu() != null)
			menu.getSecondaryMenu().setLayerType(layerType, null);
	}
}
