/*
 * Submits a comment for one paragraph when the send control is tapped. It drops taps that come too
 * quickly, cleans up the typed text and builds a request from the book, chapter and paragraph ids
 * in ParagraphInfo. The request is enqueued with a PostTeaseCallback that holds this listener, so
 * the callback can later reach the input, icon and popup fields. A progress dialog on the
 * TeaseWindow activity is attached to the call.
 */
package com.tallatix.android.view.reader.view.tease;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.network.retrofit.RetrofitFactory;
import com.tallatix.android.common.network.api.TeaseApi;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.TeaseBean;
import com.tallatix.android.model.json.result.PostTeaseResult;

@NBSInstrumented
final class SubmitClickListener
        implements View.OnClickListener
{

    final EditText input;
    final ParagraphInfo params;
    final ImageView icon;
    final PopupWindow popupWindow;
    /**
     * Time of the last accepted tap in ms; it starts at 0, so the first tap always passes the 300
     * ms check.
     */
    private long lastClickTime;

    SubmitClickListener(EditText edittext, ParagraphInfo paragraph, ImageView imageview, PopupWindow popupwindow)
    {
        input = edittext;
        params = paragraph;
        icon = imageview;
        popupWindow = popupwindow;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        long curTime = System.currentTimeMillis();
        // ignore repeated taps within 300 ms
        if (curTime - lastClickTime < 300) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        TrackingEvents.trackEvent("reader_comment_submit");
        // Only accepted taps update the time. For example, taps 250 and 320 ms after an accepted
        // one: the first is dropped and the second passes, since 320 − 0 ≥ 300.
        lastClickTime = curTime;

        // Trims outer whitespace, then turns each remaining newline into a space, so "a\nb\n"
        // becomes "a b".
        String s = input.getText().toString().trim().replaceAll("\\n", " ");
        TeaseBean bean = new TeaseBean(params.getBookId(), params.getChapterId(), params.getParagraphId(), s);

        retrofit2.Call c = new RetrofitFactory().setParams(bean)
                .create(TeaseApi.class).postTucao(params.getBookId(), params.getChapterId(), params.getParagraphId(), s);
        ResultCallback<PostTeaseResult> callback = new PostTeaseCallback(this, s);
        callback.setDialog(TeaseWindow.getInstance().getActivity(), c, "正在提交", true);
        c.enqueue(callback);
        NBSEventTraceEngine.onClickEventExit();
    }


}
