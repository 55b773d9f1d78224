/*
 * Main button of a floating actions menu. It takes its colours from the menu and wraps its icon in
 * a rotating drawable. That drawable's rotation is added to the menu's expand and collapse
 * animation sets, so it turns together with the other menu animations.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

class RotatingFloatingActionButton extends FloatingActionButton {
    final FloatingActionsMenu menu;

    RotatingFloatingActionButton(FloatingActionsMenu menu, Context context){
        super(context);
        this.menu = menu;
    }

    @Override
    void updateBackground() {
        // The colours are copied before the base class builds the background, so changes to the
        // menu's add-button colours take effect on the next background update.
        colorNormal = menu.addButtonColorNormal;
        colorPressed = menu.addButtonColorPressed;
        super.updateBackground();
    }

    @Override
    Drawable getIconDrawable() {
        // Each call creates a new drawable, stores it on the menu and adds another pair of
        // animators to the same animation sets. Repeated calls therefore stack animators.
        FloatingActionsMenu.RotatingDrawable drawable = new FloatingActionsMenu.RotatingDrawable(super.getIconDrawable());
        menu.rotatingDrawable = drawable;

        OvershootInterpolator interpolator = new OvershootInterpolator();

        // Expand turns the icon from 0 to 135 degrees and collapse turns it back. The overshoot
        // interpolator swings slightly past the end value before settling.
        com.nineoldandroids.animation.ObjectAnimator collapseAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(drawable, "rotation", new float[]{135f, 0f});
        com.nineoldandroids.animation.ObjectAnimator expandAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(drawable, "rotation", new float[]{0f, 135f});

        collapseAnimator.setInterpolator(interpolator);
        expandAnimator.setInterpolator(interpolator);

        menu.expandAnimation.play(expandAnimator);
        menu.collapseAnimation.play(collapseAnimator);

        return drawable;
    }
}
