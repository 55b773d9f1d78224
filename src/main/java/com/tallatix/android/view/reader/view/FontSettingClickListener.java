/*
 * Click handler that records the per-user reading-setting task, clears the old setting-dot flag
 * and opens BookSettingFontActivity from the book activity.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * 字体设置点击监听器
 * 处理用户点击字体设置项的逻辑
 */
@NBSInstrumented
class FontSettingClickListener implements View.OnClickListener {
    final FontDialogClickListener readerMenu;

    /**
     * 构造方法
     * @param menu 阅读菜单点击监听器
     */
    FontSettingClickListener(FontDialogClickListener menu) {
        this.readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler for the click-tracing engine, so the
        // exit call has to stay the last step.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AppPreferences.setAppFlagBoolean("old_use_setting_dot", false);
        AppPreferences.setTaduTaskBoolean(
                AppPreferences.appendUsername("task_readsetting"), true);
        TrackingEvents.trackEvent("reader_menu_type_changetype");
        // The intent uses the reader's activity as context and is started without waiting for a
        // result.
        Intent intent = new Intent(readerMenu.panel.bookActivity, BookSettingFontActivity.class);
        readerMenu.panel.bookActivity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
