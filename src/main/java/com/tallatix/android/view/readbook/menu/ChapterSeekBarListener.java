/*
 * Handles drags on the progress seek bar built by ProgressDialogClickListener, whose max of 10000
 * makes progress / 100 a percentage with two decimals. While the bar moves it updates tipText and
 * logs a tracking event; on release it jumps the reader to that share of the book's total length
 * and refreshes the page.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.SeekBar;

import com.tallatix.android.common.util.TrackingEvents;

import java.text.DecimalFormat;

class ChapterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ProgressDialogClickListener owner;

    ChapterSeekBarListener(ProgressDialogClickListener click) {
        this.owner = click;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner.outer.tipText != null) {
            TrackingEvents.trackEvent("reader_menu_chaptersliding");
            // Bar value 2550 shows as 25.50%; the event is logged on every change while tipText
            // exists.
            owner.outer.tipText.setText(new DecimalFormat("0.00").format(owner.outer.brightnessBar.getProgress() / 100f) + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.outer.showProgressTip(owner.outer.brightnessBar.getProgress() / 100 + "." + owner.outer.brightnessBar.getProgress() % 100 + "%",
                owner.rangeStart,
                owner.rangeEnd);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.outer.dismissProgressTip();
        float progress = owner.outer.brightnessBar.getProgress() / 100f;
        // A full bar jumps to getTotalLength() itself rather than going through the float product.
        if (progress == 100.0f) {
            owner.outer.readActivity.jumpTo(owner.outer.readActivity.getCurrentBook(), owner.outer.readActivity.getPageController().getTotalLength(), "");
            owner.outer.readActivity.getPageController().refresh(true);
        } else {
            // Bar value 2550 gives 25.5, so the jump target is 25.5 * total / 100, truncated to
            // int.
            owner.outer.readActivity.jumpTo(owner.outer.readActivity.getCurrentBook(), (int) (progress * owner.outer.readActivity.getPageController().getTotalLength() / 100), "");
            owner.outer.readActivity.getPageController().refresh(true);
        }
    }
}
