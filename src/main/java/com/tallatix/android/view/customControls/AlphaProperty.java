package com.tallatix.android.view.customControls;

import android.view.View;

/**
 * This property reads and writes the view's alpha under the given name, so animators can drive it.
 */
class AlphaProperty extends com.b.b.a_2<View> {
    final FloatingActionsMenu menu;

    AlphaProperty(FloatingActionsMenu menu, String name){
        super(name);
        this.menu = menu;
    }

    @Override
    public void a(View object, float value) {
        object.setAlpha(value);
    }

    @Override
    public Float a(View object) {
        return object.getAlpha();
    }
}
