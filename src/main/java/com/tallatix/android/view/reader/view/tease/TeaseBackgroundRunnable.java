/*
 * Sets a bitmap as the background of TeaseWindow's group view. TeaseWindow.setBackground runs it
 * on the UI thread, since views may only be changed there.
 */
package com.tallatix.android.view.reader.view.tease;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class TeaseBackgroundRunnable implements Runnable {

	final TeaseWindow teaseWindow;
	final Bitmap bitmap;

	TeaseBackgroundRunnable(TeaseWindow teaseWindow, Bitmap bitmap) {
		super();
		this.teaseWindow = teaseWindow;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		teaseWindow.groupView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
