/*
 * Animatable Y-translation property for any View. Each frame sets setTranslationY to the animated
 * value, and getTranslationY supplies the current offset as the starting point.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

class TranslationYProperty extends com.nineoldandroids.util.FloatProperty<View> {
    final FloatingActionsMenu menu;

    TranslationYProperty(FloatingActionsMenu menu, String name){
        super(name);
        this.menu = menu;
    }

    @Override
    public void setValue(View object, float value) {
        object.setTranslationY(value);
    }

    @Override
    public Float get(View object) {
        return object.getTranslationY();
    }

}
