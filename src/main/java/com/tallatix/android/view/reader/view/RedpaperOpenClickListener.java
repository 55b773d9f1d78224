/*
 * Starts claiming a red packet from the reader. A click swaps the closed layout for the open one,
 * builds a pull request with the packet id, and sends it through AccountManager with a
 * RedpaperPullCallback. Most fields are kept only for that callback. It reads the layouts, cover
 * image, dialog, text views and result view to show the outcome or restore the closed state.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.model.json.result.RedpaperPullBean;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class RedpaperOpenClickListener implements View.OnClickListener {
    final BookDialogManager readerMenu;
    final View openLayout;
    final View closedLayout;
    final RedpaperGetBean.Data redpaperData;
    final String imageUrl;
    final ImageView coverImage;
    final Dialog redpaperDialog;
    final TextView numText;
    final TextView typeText;
    final View resultView;
    final BookActivity activity;

    RedpaperOpenClickListener(BookDialogManager menu, View open, View closed,
                              RedpaperGetBean.Data data, String url, ImageView cover, Dialog dialog,
                              TextView num, TextView type, View result, BookActivity act) {
        this.readerMenu = menu;
        this.openLayout = open;
        this.closedLayout = closed;
        this.redpaperData = data;
        this.imageUrl = url;
        this.coverImage = cover;
        this.redpaperDialog = dialog;
        this.numText = num;
        this.typeText = type;
        this.resultView = result;
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_luckymoney_open");
        // The open layout shows before the request is sent. The callback hides it again on every
        // outcome and restores the closed layout on each failure.
        openLayout.setVisibility(View.VISIBLE);
        closedLayout.setVisibility(View.GONE);
        RedpaperPullBean pullParam = new RedpaperPullBean();
        // Only the packet id from the fetched data goes into the request.
        pullParam.setPacketid(redpaperData.getPacketid());
        new AccountManager().requestBase(new RedpaperPullCallback(this), pullParam, activity, "", false, false, false, false, true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
