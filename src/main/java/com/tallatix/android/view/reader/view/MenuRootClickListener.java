/*
 * Click listener for the empty area outside the menu panels. A tap there calls
 * closeAllMenus(false) on the shared BookDialogManager, the same call MenuBarDialog makes for
 * Back.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;


/**
 * 菜单外的空白处：收起菜单
 */
class MenuRootClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    MenuRootClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.closeAllMenus(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
