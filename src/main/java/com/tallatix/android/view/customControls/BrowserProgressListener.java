/*
 * Drives a TDBrowserProgressBar from animator updates. Each animated value is parsed as an
 * integer, applied only if it has not fallen below the bar's current progress, and compressed past
 * 70.
 */
package com.tallatix.android.view.customControls;

import com.nineoldandroids.animation.ValueAnimator;

/* package */class BrowserProgressListener implements  ValueAnimator.AnimatorUpdateListener {
    final TDBrowserProgressBar progressBar;

    /* package */BrowserProgressListener(TDBrowserProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator event) {
    	int prrg =  Integer.parseInt(event.getAnimatedValue().toString()) ; 
    	// progress above 70 advances at an eighth of the rate
    	if(prrg >=progressBar.getProgress()){
            if(prrg<=70){
            	progressBar.setProgress(prrg);}
            else{
            	// Example: a raw value of 150 becomes 70 + 80/8 = 80. The check above compares the
            	// raw value with the bar's stored, already compressed progress.
            	progressBar.setProgress(70+(prrg-70)/8);}
    	}
    }
}
