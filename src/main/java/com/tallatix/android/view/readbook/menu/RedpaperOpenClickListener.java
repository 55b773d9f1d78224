/*
 * Handles the tap that opens a red packet dialog: it logs a tracking event, swaps closedView for
 * openedView and sends a pull request for the packet through AccountManager. The views and the
 * dialog are held so that RedpaperPullCallback, built with this object, can update them when the
 * reply arrives.
 */
package com.tallatix.android.view.readbook.menu;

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
import com.tallatix.android.view.readbook.MyBookActivity;

@NBSInstrumented
class RedpaperOpenClickListener implements View.OnClickListener {
    final BookMenuManager outer;
    final View openedView;
    final View closedView;
    /**
     * Supplies the packet id sent in the request.
     */
    final RedpaperGetBean.Data redpaper;
    /**
     * If non-null, passed to AppUtil.loadBitmap for the cover image after a successful pull; when
     * null a fixed opened-packet drawable is used.
     */
    final String packetId;
    final ImageView coverImage;
    final Dialog dialog;
    final TextView numberText;
    final TextView typeText;
    final View animTarget;
    final MyBookActivity activity;

    RedpaperOpenClickListener(BookMenuManager manager,
                              View openedView,
                              View closedView,
                              RedpaperGetBean.Data redpaper,
                              String packetId,
                              ImageView coverImage,
                              Dialog dialog,
                              TextView numberText,
                              TextView typeText,
                              View animTarget,
                              MyBookActivity activity) {
        this.outer = manager;
        this.openedView = openedView;
        this.closedView = closedView;
        this.redpaper = redpaper;
        this.packetId = packetId;
        this.coverImage = coverImage;
        this.dialog = dialog;
        this.numberText = numberText;
        this.typeText = typeText;
        this.animTarget = animTarget;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_luckymoney_open");
        // openedView stays visible until the callback runs; every callback branch that handles a
        // reply hides it again.
        openedView.setVisibility(View.VISIBLE);
        closedView.setVisibility(View.GONE);
        RedpaperPullBean bean = new RedpaperPullBean();
        // The id sent comes from redpaper, not from the packetId field.
        bean.setPacketid(redpaper.getPacketid());
        AccountManager accountManager = new AccountManager();
        // The reply goes to a new RedpaperPullCallback holding this listener; the empty string and
        // boolean flags are fixed for every click.
        accountManager.requestBase(new RedpaperPullCallback(this), bean, activity, "", false, false, false, false, true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
