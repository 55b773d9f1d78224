/*
 * A page-loading ProgressBar that filters incoming progress values. Whenever progress resets to 0,
 * it restarts a 1.5-second ValueAnimator from 0 to 150 whose updates go to a
 * BrowserProgressListener. Both constructors first load the screen width and a loading bitmap.
 * setProgress is the entry point: it decides which values reach ProgressBar and when the animator
 * runs.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

/**
 * 
 * 浏览器进度滚动样式
 *
 */

@NBSInstrumented
public class TDBrowserProgressBar extends ProgressBar {

	private int maxWidth;
	private Bitmap loadingBitmap;
	private RectF bounds = new RectF();
	private com.nineoldandroids.animation.ValueAnimator progressAnimator;
	
	public TDBrowserProgressBar(Context context) {
		super(context);
		initResources();
	}

	public TDBrowserProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	private void initResources() {
		maxWidth = AppUtil.getScreenWidth();
		
		loadingBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.browser_loading);
	}

	/**
	 * The animator is built on the first reset and reused afterwards; a later call cancels the
	 * running pass before start, so only one pass is live and it begins again at 0.
	 */
	private void runLoopAnimation() {

		if (progressAnimator == null) {
			progressAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{0, 150});
			progressAnimator.setDuration(1500);
			// DecelerateInterpolator computes 1-(1-t)^(2·factor), so with 0.5 the exponent is 1
			// and the 0-to-150 run advances at an even rate.
			progressAnimator.setInterpolator(new DecelerateInterpolator(0.5f));
			progressAnimator.addUpdateListener(new BrowserProgressListener(TDBrowserProgressBar.this));
		} else {
			progressAnimator.cancel();
		}
		
		progressAnimator.start();
	}

	@Override
	public void setProgress(int progress) {
		// 100 and 0 always pass. From 1 to 80 a value passes only if it exceeds the current
		// progress, and above 80 any value passes. For example, at 50 a call with 40 is ignored,
		// but at 95 a call with 90 lowers the bar.
		if (progress == 100) {
			super.setProgress(100);
		} else if (progress == 0) {
			super.setProgress(0);
			runLoopAnimation();
		} else if ((progress <= 80 && progress > this.getProgress())
				|| (progress > 80)) {				
			super.setProgress(progress);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
