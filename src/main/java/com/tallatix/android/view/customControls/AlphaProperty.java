/*
 * Animatable alpha property for any View. The animator writes each frame's value with setAlpha and
 * reads the starting value back with getAlpha.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

class AlphaProperty extends com.nineoldandroids.util.FloatProperty<View> {
    final FloatingActionsMenu menu;

    AlphaProperty(FloatingActionsMenu menu, String name){
        super(name);
        this.menu = menu;
    }

    @Override
    public void setValue(View object, float value) {
        object.setAlpha(value);
    }

    @Override
    public Float get(View object) {
        return object.getAlpha();
    }
}
