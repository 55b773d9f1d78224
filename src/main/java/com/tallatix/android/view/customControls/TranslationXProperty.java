package com.tallatix.android.view.customControls;

import android.view.View;

/**
 * This property reads and writes the view's horizontal translation under the given name, for use
 * by animators.
 */
class TranslationXProperty extends com.b.b.a_2<View> {
    final FloatingActionsMenu menu;

    TranslationXProperty(FloatingActionsMenu menu, String name){
        super(name);
        this.menu = menu;
    }

    @Override
    public void a(View object, float value) {
        object.setTranslationX(value);
    }

    @Override
    public Float a(View object) {
        return object.getTranslationX();
    }

}
