/*
 * Animator listener that switches the view to a hardware layer when an animation starts and back
 * to no layer when it ends. During the animation, the view is composited from a cached layer
 * instead of being redrawn each frame.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

class LayerTypeListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FloatingActionsMenu.LayerTypeHost listener;
    final View view;

    LayerTypeListener(FloatingActionsMenu.LayerTypeHost listener, View view){
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
