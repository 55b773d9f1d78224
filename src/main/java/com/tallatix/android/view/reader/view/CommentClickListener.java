/*
 * Handles the comment button in the text-selection popup. It first refreshes the page through the
 * selection view's callback. It then builds a ParagraphInfo from the current book id, the chapter
 * of the selected pages and the number of the first selected line. Last, it opens the comment
 * window with the trimmed selection and records a tracking event.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

@NBSInstrumented
class CommentClickListener implements View.OnClickListener {
    final ReaderSelectionView imageView;

    CommentClickListener(ReaderSelectionView pagmpc) {
        this.imageView = pagmpc;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap the whole handler, so the monitoring agent times
        // everything in between.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        imageView.callback.update();
        ParagraphInfo info = new ParagraphInfo();
        info.setBookId(TeaseWindow.getInstance().getBookId());
        info.setChapterId(imageView.pageLayout.getChapterInfo().getChapterId());
        // The paragraph id comes from startLine, so a selection that covers several lines is filed
        // under its first line.
        info.setParagraphId(imageView.pageLayout.getLine(imageView.startLine).getLineNumber());
        TeaseUtils.showPutinWindow(imageView.selectedText.trim()
                , info);
        TrackingEvents.trackEvent("reader_comment_popup");
        NBSEventTraceEngine.onClickEventExit();
    }
}
