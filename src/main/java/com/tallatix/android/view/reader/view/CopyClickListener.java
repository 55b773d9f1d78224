/*
 * Copies the text chosen in the reader's selection popup to the system clipboard. The selection is
 * trimmed and used only if it holds a character other than an ASCII space or a full-width space;
 * otherwise a "no content" toast is shown and nothing is copied. The clipboard API is chosen by
 * platform level. A successful copy shows a confirmation toast and refreshes the page through the
 * selection view's callback.
 */
package com.tallatix.android.view.reader.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class CopyClickListener implements View.OnClickListener {
    final ReaderSelectionView imageView;

    CopyClickListener(ReaderSelectionView pagmpc) {
        this.imageView = pagmpc;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_holddown_copy");
        String content = imageView.selectedText.trim();
        boolean hasContetnt = false;
        // trim() removes ASCII whitespace but leaves the full-width space, so the loop looks for
        // any other character; a selection made only of full-width spaces leaves hasContetnt
        // false.
        if (content != null && !"".equals(content)) {
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (c != '　' && c != ' ') {
                    hasContetnt = true;
                    break;
                }
            }
        }
        if (hasContetnt) {
            // Below API 11 only the text clipboard exists, and it takes a plain string; from API
            // 11 on, the text goes in as plain-text ClipData.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager podcopy = (ClipboardManager) imageView.activity.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                podcopy.setText(content.trim());
            } else {
                android.content.ClipboardManager podcopy = (android.content.ClipboardManager) imageView.activity
                        .getSystemService(Context
                                .CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText("", content.trim());
                podcopy.setPrimaryClip(clip);
            }
            AppUtil.showToast(imageView.activity.getString(R.string.menu_select_text_copy_tip), false);
            // The page is refreshed only after a successful copy; the no-content path leaves the
            // selection on screen.
            imageView.callback.update();
        } else {
            AppUtil.showToast(imageView.activity.getString(R.string.book_activity_send_sms_no_content), false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
