/*
 * Switches the reader to line space index 3, then re-lays out and reloads the page. In PageLayout
 * index 3 selects the multipliers 1.1 and 3.5. A 48 px font then gets lineGap (int)52.8 = 52 and
 * extraLineGap (int)(168 - 52) = 116.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * 行间距大点击监听器
 * 处理用户点击"行间距大"按钮的逻辑
 */
@NBSInstrumented
class LineSpaceLargeClickListener implements View.OnClickListener {
    final FontDialogClickListener readerMenu;
    final ImageView leadingSmallIcon;
    final ImageView leadingMiddleIcon;
    final ImageView leadingLargeIcon;

    /**
     * 构造方法
     * @param menu 阅读菜单点击监听器
     * @param small 其他行距图标
     * @param middle 其他行距图标
     * @param large 其他行距图标
     */
    LineSpaceLargeClickListener(FontDialogClickListener menu, ImageView small, ImageView middle, ImageView large) {
        this.readerMenu = menu;
        this.leadingSmallIcon = small;
        this.leadingMiddleIcon = middle;
        this.leadingLargeIcon = large;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppPreferences.setTaduTaskBoolean(
                AppPreferences.appendUsername("task_readsetting"), true);
        // The reload flag and the reading-setting task are recorded before any layout work starts.
        BookDialogManager.pendingReload = true;
        TrackingEvents.trackEvent("reader_menu_type_leadinglarge");
        v.setSelected(true);
        leadingSmallIcon.setSelected(false);
        leadingMiddleIcon.setSelected(false);
        leadingLargeIcon.setSelected(false);
        // The index must stay within 0..3 because applySettings uses it directly to index
        // LINE_MULTIPLIERS and LINE_SPACING_MULTIPLIERS.
        readerMenu.panel.bookActivity.getBookSettings().setLineSpace(3);
        readerMenu.panel.bookActivity.getPageLayout().applySettings(readerMenu.panel.bookActivity.getBookSettings());
        readerMenu.panel.bookActivity.reloadPage(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
