/*
 * Lowers the reader font size by 2 per click, clamped at 13. Each accepted click writes the new
 * size into the book settings and shows it in fontSizeText. It then re-runs
 * PageLayout.applySettings so the layout picks the size up, reloads the page and updates which
 * size buttons are enabled.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

/**
 * 字号减小点击监听器
 * 处理用户点击"减小字号"按钮的逻辑
 */
@NBSInstrumented
class FontSizeDecreaseListener implements View.OnClickListener {
    final FontDialogClickListener readerMenu;
    final TextView fontSizeText;
    final ImageView increaseButton;
    final ImageView decreaseButton;

    /**
     * 构造方法
     * @param menu 阅读菜单点击监听器
     * @param text 字号显示文本
     * @param increaseBtn 增大字号按钮
     * @param decreaseBtn 减小字号按钮
     */
    FontSizeDecreaseListener(FontDialogClickListener menu, TextView text, ImageView increaseBtn, ImageView decreaseBtn) {
        this.readerMenu = menu;
        this.fontSizeText = text;
        this.increaseButton = increaseBtn;
        this.decreaseButton = decreaseBtn;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The body runs only while panel.fontShown is false; the flag is raised for the whole
        // update and lowered at the end, so a click arriving while it is set changes nothing.
        if (!readerMenu.panel.fontShown) {
            AppPreferences.setTaduTaskBoolean(
                    AppPreferences.appendUsername("task_readsetting"), true);
            readerMenu.panel.fontShown = true;
            BookDialogManager.pendingReload = true;
            TrackingEvents.trackEvent("reader_menu_type_cutssize");
            // Example: size 17 gives 15, which is applied with both buttons enabled; size 15 or 14
            // gives 13 or 12, which falls to the else branch.
            int fontSize = readerMenu.panel.bookActivity.getBookSettings().getFontSize() - 2;
            System.currentTimeMillis();
            // 最小字号为 13
            if (fontSize > 13) {
                readerMenu.panel.bookActivity.getBookSettings().setFontSize(fontSize);
                fontSizeText.setText(fontSize + "");
                // Settings must change before applySettings, which derives fontSizePx from them,
                // and the layout must be rebuilt before reloadPage redraws.
                readerMenu.panel.bookActivity.getPageLayout().applySettings(readerMenu.panel.bookActivity.getBookSettings());
                readerMenu.panel.bookActivity.reloadPage(true);
                increaseButton.setEnabled(true);
                decreaseButton.setEnabled(true);
            } else {
                // At the floor the size is forced to 13 and only the decrease button is disabled.
                readerMenu.panel.bookActivity.getBookSettings().setFontSize(13);
                fontSizeText.setText(13 + "");
                readerMenu.panel.bookActivity.getPageLayout().applySettings(readerMenu.panel.bookActivity.getBookSettings());
                readerMenu.panel.bookActivity.reloadPage(true);
                increaseButton.setEnabled(true);
                decreaseButton.setEnabled(false);
            }
            readerMenu.panel.fontShown = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
