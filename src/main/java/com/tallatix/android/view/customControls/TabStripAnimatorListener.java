/*
 * Relays the start and end of a TaduTabStrip animation to the strip's tabChangeListener, passing
 * the tab at currentPosition and that index. The end callback is skipped while the strip's
 * startedNewAnimation flag is set.
 */
package com.tallatix.android.view.customControls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TabStripAnimatorListener extends AnimatorListenerAdapter {

    final TaduTabStrip	strip;

    TabStripAnimatorListener(final TaduTabStrip aTabStrip) {
        this.strip = aTabStrip;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        final boolean isStartedNewAnimating = this.strip.startedNewAnimation;
        if (!isStartedNewAnimating) {
            // Removing and then re-adding this listener moves it to the end of the animator's
            // listener list and keeps it attached.
            animation.removeListener(this);
            animation.addListener(this);

            if (this.strip.tabChangeListener != null) {
                this.strip.tabChangeListener.onTabChangeEnd(this.strip.tabs[this.strip.currentPosition], this.strip.currentPosition);
            }
        }
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        if (this.strip.tabChangeListener != null) {
            // tabs must hold an entry at currentPosition, or this lookup throws.
            this.strip.tabChangeListener.onTabChangeStart(this.strip.tabs[this.strip.currentPosition], this.strip.currentPosition);
        }

        animation.removeListener(this);
        animation.addListener(this);
    }
}
