/*
 * Handles the comment button of the selection popup: it closes the selection, then opens an input
 * window for the trimmed selected text, tied to the book, chapter and position of the first
 * selected line.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.reader.view.tease.ParagraphInfo;
import com.tallatix.android.view.reader.view.tease.TeaseUtils;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

@NBSInstrumented
class CommentClickListener implements View.OnClickListener {

    final TextSelectionView owner;

    CommentClickListener(TextSelectionView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The selection is closed first, yet startLine and selectedText are still read from the
        // owner afterwards.
        owner.listView.removeHoldDown();
        ParagraphInfo paragraphInfo = new ParagraphInfo();
        paragraphInfo.setBookId(TeaseWindow.getInstance().getBookId());
        paragraphInfo.setChapterId(owner.startLine.getChapter().chapterId);
        // The first selected line's page index is used as the paragraph id.
        paragraphInfo.setParagraphId(owner.startLine.getPageIndex());
        TeaseUtils.showPutinWindow(owner.selectedText.toString().trim(), paragraphInfo);
        TrackingEvents.trackEvent("reader_holddown_comment");
        NBSEventTraceEngine.onClickEventExit();
    }
}
