/*
 * Steps the reading font size up by 2 with a ceiling of 31. It saves the settings, shows the new
 * size, re-applies the settings and redraws the page, then sets the step buttons so that only the
 * ceiling disables increase.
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
class FontSizeIncreaseListener implements View.OnClickListener {
    final FontMenuTab parent;
    final TextView sizeText;
    final ImageView largeButton;
    final ImageView smallButton;

    FontSizeIncreaseListener(FontMenuTab parent, TextView sizeText, ImageView largeButton, ImageView smallButton) {
        this.parent = parent;
        this.sizeText = sizeText;
        this.largeButton = largeButton;
        this.smallButton = smallButton;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        //统计增大字号
        TrackingEvents.trackEvent("reader_menu_type_addsize");

        // For example, 27 gives 29, which is stored unchanged. A stored 29 gives 31, which fails
        // the strict test and is pinned to 31 in the else branch, as is 32 from a stored 30.
        int mFontSize = parent.reader.readActivity.getBookSettings().getFontSize() + 2;
        if (mFontSize < 31) {
            parent.reader.readActivity.getBookSettings().setFontSize(mFontSize);
            AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
            sizeText.setText("" + mFontSize);
            parent.reader.readActivity.applyBookSettings();
            parent.reader.readActivity.refreshContent(true);
            largeButton.setEnabled(true);
            smallButton.setEnabled(true);
        } else {
            // At the ceiling the increase button is disabled. Decrease is enabled in both
            // branches, since any step up leaves room to shrink.
            parent.reader.readActivity.getBookSettings().setFontSize(31);
            sizeText.setText(31 + "");
            AppPreferences.saveBookSettings(parent.reader.readActivity.getBookSettings());
            parent.reader.readActivity.applyBookSettings();
            parent.reader.readActivity.refreshContent(true);
            largeButton.setEnabled(false);
            smallButton.setEnabled(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
