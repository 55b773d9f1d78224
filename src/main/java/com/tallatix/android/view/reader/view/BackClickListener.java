/*
 * Back button of the menu's top bar: closes every menu, then leaves the reader at once when the
 * activity says it can exit directly, or else shows the exit dialog that asks first.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;


/**
 * 菜单顶栏返回：收起菜单并退出阅读（未在书架上时先问是否加入书架）
 */
class BackClickListener implements View.OnClickListener {
    final BookDialogManager menu;

    BackClickListener(BookDialogManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.closeAllMenus(false);
        if (menu.bookActivity.canExitDirectly()) {
            menu.bookActivity.exitReader();
        } else {
            menu.showExitDialog(menu.bookActivity);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
