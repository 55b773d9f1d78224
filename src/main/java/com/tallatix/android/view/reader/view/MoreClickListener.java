/*
 * Click listener for the More button in the menu top bar. It forwards the theme value captured at
 * construction to BookDialogManager.showMoreMenu, so the small menu opens with the theme given
 * when the bar was set up.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;


/**
 * 菜单顶栏“更多”：弹出分享、书签、详情、报错的小菜单
 */
class MoreClickListener implements View.OnClickListener {
    final BookDialogManager menu;
    final int theme;

    MoreClickListener(BookDialogManager menu, int theme) {
        this.menu = menu;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.showMoreMenu(theme);
        NBSEventTraceEngine.onClickEventExit();
    }
}
