/*
 * Animatable X-translation property for any View. Each frame sets setTranslationX to the animated
 * value, and getTranslationX supplies the current offset as the starting point.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

class TranslationXProperty extends com.nineoldandroids.util.FloatProperty<View> {
    final FloatingActionsMenu menu;

    TranslationXProperty(FloatingActionsMenu menu, String name){
        super(name);
        this.menu = menu;
    }

    @Override
    public void setValue(View object, float value) {
        object.setTranslationX(value);
    }

    @Override
    public Float get(View object) {
        return object.getTranslationX();
    }

}
