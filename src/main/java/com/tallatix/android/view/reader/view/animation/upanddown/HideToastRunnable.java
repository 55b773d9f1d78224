/*
 * Hides the auto-scroll speed hint. It removes the view that holds speedText from that view's
 * parent and then clears speedText, so the hint is no longer attached between displays.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;
import android.view.ViewGroup;

/**
 * 速度提示显示两秒后收起，下次再显示时重新加上
 */
class HideToastRunnable implements Runnable {
    final UpAndDownExpandableListView listView;

    HideToastRunnable(UpAndDownExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.speedText != null) {
            View toast = (View) listView.speedText.getParent();
            if (toast != null && toast.getParent() instanceof ViewGroup) {
                ((ViewGroup) toast.getParent()).removeView(toast);
            }
            listView.speedText = null;
        }
    }
}
