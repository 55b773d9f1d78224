/*
 * Steps the reading font size down by 2 with a floor of 13. It saves the settings, shows the new
 * size, re-applies the settings to the activity and redraws the page, then enables or disables the
 * step buttons so that only the floor disables decrease.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.TrackingEvents;

@NBSInstrumented
class FontSizeDecreaseListener implements View.OnClickListener {
    final FontMenuTab parent;
    final TextView sizeText;
    final ImageView largeButton;
    final ImageView smallButton;

    FontSizeDecreaseListener(FontMenuTab parent, TextView sizeText, ImageView largeButton, ImageView smallButton) {
        this.parent = parent;
        this.sizeText = sizeText;
        this.largeButton = largeButton;
        this.smallButton = smallButton;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_type_cutssize");
        // The new size is computed from the stored size before any check. For example, 17 gives
        // 15, which is above 13 and is stored unchanged.
        int mFontSize = parent.reader.readActivity.getBookSettings().getFontSize() - 2;
        // The test is strict. A result of exactly 13, or lower such as 12 from a stored 14, goes
        // to the else branch and is pinned to 13.
        if (mFontSize > 13) {
            parent.reader.readActivity.getBookSettings().setFontSize(mFontSize);
            AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
            sizeText.setText("" + mFontSize);
            parent.reader.readActivity.applyBookSettings();
            parent.reader.readActivity.refreshContent(true);
            largeButton.setEnabled(true);
            smallButton.setEnabled(true);
        } else {
            // At the floor the decrease button is disabled. Increase is enabled in both branches,
            // since any step down leaves room to grow.
            parent.reader.readActivity.getBookSettings().setFontSize(13);
            sizeText.setText(13 + "");
            AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
            parent.reader.readActivity.applyBookSettings();
            parent.reader.readActivity.refreshContent(true);
            largeButton.setEnabled(true);
            smallButton.setEnabled(false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
