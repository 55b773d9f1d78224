/*
 * Swaps a TabButton's image when an animation on it ends, choosing the selected or the normal
 * image from the button's selected flag. A resource id other than -1 wins over a drawable, and
 * when neither is set the image stays as it is.
 */
package com.tallatix.android.view.customControls;

import android.view.animation.Animation;

class TabButtonAnimationListener implements Animation.AnimationListener {

    final TabButton	button;

    TabButtonAnimationListener(final TabButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.button.selected) {
            if (this.button.selectedResId != -1) {
                this.button.setImageResource(this.button.selectedResId);
            } else if (this.button.selectedDrawable != null) {
                this.button.setImageDrawable(this.button.selectedDrawable);
            }

            // The fade-in starts after the swap so it shows the new selected image; the normal
            // branch switches its image with no animation.
            this.button.startAnimation(this.button.fadeInAnimation);
        } else {
            if (this.button.normalResId != -1) {
                this.button.setImageResource(this.button.normalResId);
            } else if (this.button.normalDrawable != null) {
                this.button.setImageDrawable(this.button.normalDrawable);
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
