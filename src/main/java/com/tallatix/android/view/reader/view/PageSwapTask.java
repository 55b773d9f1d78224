/*
 * Runs on the main thread after SurfacePageView's animator reports a completed turn. When backward
 * is true, it rotates the prev, current and next bitmaps in the direction given by flipForward and
 * steps the reading controller. It then renders the newly exposed neighbour into the recycled
 * bitmap, checks chapter numbers to report a chapter change, and gives all three bitmaps to the
 * animator. Whatever the flag, it then clears dragging and repaints; on an unexpected failure, it
 * still clears dragging.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.element.ChapterPages;

class PageSwapTask implements Runnable {

    final PageAnimationCallback callback;
    /**
     * Only true makes run change bitmaps or the reading position; false just ends the drag and
     * repaints.
     */
    final boolean backward;

    PageSwapTask(PageAnimationCallback callback, boolean backward) {
        this.callback = callback;
        this.backward = backward;
    }

    @Override
    public void run() {
        try {
            if (backward) {
                if (callback.page.flipForward) {
                    // Forward rotation: for prev=A, cur=B, next=C the result is prev=B, cur=C,
                    // next=A, and A's bitmap is then redrawn as the new next page.
                    Bitmap tmp = callback.page.prevBitmap;
                    callback.page.prevBitmap = callback.page.currentBitmap;
                    callback.page.currentBitmap = callback.page.nextBitmap;
                    callback.page.nextBitmap = tmp;
                    try {
                        // The controller advances before getNextPages, so the page rendered is the
                        // one after the new current page.
                        callback.page.activity.getReadingController().goNextChapter();
                        callback.page.nextBitmap = callback.page.renderPage(callback.page.activity.getReadingController().getNextPages(), callback.page.nextBitmap);
                    } catch (Exception e) {
                        // A failed render leaves next as null, and the exception is not printed.
                        callback.page.nextBitmap = null;
                    }
                    try {
                        ChapterPages chapter = callback.page.activity.getReadingController().getCurrentPages();
                        if (chapter != null) {
                            // A missing chapter info counts as chapter 0, and chapter 0 on either
                            // side skips the comparison.
                            int currentChapterNum = 0;
                            ChapterInfo currentChapterInfo = chapter.getChapterInfo();
                            if (currentChapterInfo != null) {
                                currentChapterNum = currentChapterInfo.getChapterNum();
                            }
                            if (currentChapterNum != 0) {
                                // After a forward turn, the previous pages are the ones just left.
                                // For current 7 and previous 6, onChapterChanged runs; for 7 and
                                // 7, it does not.
                                ChapterPages nextChapter = callback.page.activity.getReadingController().getPrevPages();
                                if (nextChapter != null) {
                                    int nextChapterNum = 0;
                                    ChapterInfo nextChapterInfo = nextChapter.getChapterInfo();
                                    if (nextChapterInfo != null) {
                                        nextChapterNum = nextChapterInfo.getChapterNum();
                                    }
                                    if (nextChapterNum != 0 && currentChapterNum != nextChapterNum) {
                                        callback.page.activity.onChapterChanged();
                                    }
                                }
                            }
                        }
                        // Only forward turns notify the page's external callback.
                        if (callback.page.callback != null) {
                            callback.page.callback.callBack(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Backward rotation: prev=A, cur=B, next=C becomes prev=C, cur=A, next=B, and
                    // C's bitmap is redrawn as the new prev page.
                    Bitmap tmp = callback.page.nextBitmap;
                    callback.page.nextBitmap = callback.page.currentBitmap;
                    callback.page.currentBitmap = callback.page.prevBitmap;
                    callback.page.prevBitmap = tmp;
                    try {
                        // The controller steps back before getPrevPages, so the page rendered is
                        // the one before the new current page; a failure leaves prev as null.
                        callback.page.activity.getReadingController().goPrevChapter();
                        callback.page.prevBitmap = callback.page.renderPage(callback.page.activity.getReadingController().getPrevPages(), callback.page.prevBitmap);
                    } catch (Exception e) {
                        callback.page.prevBitmap = null;
                    }
                    try {
                        ChapterPages chapter = callback.page.activity.getReadingController().getCurrentPages();
                        if (chapter != null) {
                            int currentChapterNum = 0;
                            ChapterInfo currentChapterInfo = chapter.getChapterInfo();
                            if (currentChapterInfo != null) {
                                currentChapterNum = currentChapterInfo.getChapterNum();
                            }
                            if (currentChapterNum != 0) {
                                // After a backward turn, the next pages are the ones just left, so
                                // differing non-zero numbers mean a chapter boundary was crossed.
                                ChapterPages prevChapter = callback.page.activity.getReadingController().getNextPages();
                                if (prevChapter != null) {
                                    int prevChapterNum = 0;
                                    ChapterInfo prevChapterInfo = prevChapter.getChapterInfo();
                                    if (prevChapterInfo != null) {
                                        prevChapterNum = prevChapterInfo.getChapterNum();
                                    }
                                    if (prevChapterNum != 0 && currentChapterNum != prevChapterNum) {
                                        callback.page.activity.onChapterChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // All three slots are set together after either rotation, so the repaint below
                // draws from the rotated bitmaps.
                callback.page.pageAnimator.setBitmaps(callback.page.currentBitmap, callback.page.prevBitmap, callback.page.nextBitmap);
                // A turned page is text of a readable chapter, so a pay panel left over goes.
                callback.page.activity.onPageTurned();
            }
            // Cleared before the repaint on every normal path, including when backward is false.
            callback.page.dragging = false;
            callback.page.onPageChanged(false);
        } catch (Exception e) {
            e.printStackTrace();
            callback.page.dragging = false;
        }
    }
}
