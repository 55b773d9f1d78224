package com.tallatix.android.view.reader;

/**
 * Reacts only in b(). There it shows the click area and starts the waves once the hand has
 * finished moving.
 */
class HandAnimationListener implements com.b.a.a_2.a_3 {
    final BottomPopupWindow popup;

    HandAnimationListener(BottomPopupWindow bottomPopupWindow) {
        this.popup = bottomPopupWindow;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void d(com.b.a.a_2 animator) {
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        popup.clickLayout.setVisibility(0);
        popup.startWaves();
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
