/*
 * Receives events from the OpenGL page animator and keeps GLPageView's three page bitmaps in step
 * with the reading position. When a turn completes, onPageSwap rotates prev, current and next,
 * moves the reading controller one step, and renders the newly exposed neighbour into the freed
 * bitmap. It then hands that bitmap to the animator, using baseBitmap when rendering fails. Next
 * it compares chapter numbers to decide whether to report a chapter change, calls TeaseWindow's
 * refreshDanMu, and may post a one-time guide. An ended animation requests a repaint; a cancelled
 * one only clears dragging.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.element.ChapterPages;
import com.tallatix.android.view.reader.view.animation.AnimationCallback;
import com.tallatix.android.view.reader.view.tease.TeaseWindow;

class GLPageAnimationCallback implements AnimationCallback {


    final GLPageView page;

    GLPageAnimationCallback(GLPageView page) {
        this.page = page;
    }

    @Override
    public void onAnimationCancel() {
        // A cancelled animation only ends the drag; the bitmaps and the controller position are
        // left as they were.
        page.dragging = false;
    }

    @Override
    public void onAnimationEnd() {
        try {
            // With false, needsRedraw is cleared, so the repaint draws one frame and onDrawFrame
            // then resumes settings instead of asking for another frame.
            page.onPageChanged(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSwap(boolean backward) {
        try {

            // Nothing changes unless backward is true; the direction of the turn itself comes from
            // page.flipForward.
            if (backward) {
                if (page.flipForward) {
                    // Forward rotation: for prev=A, cur=B, next=C the result is prev=B, cur=C,
                    // next=A, and A's bitmap is then reused as the buffer for the new next page.
                    Bitmap tmp = page.prevBitmap;
                    page.prevBitmap = page.currentBitmap;
                    page.currentBitmap = page.nextBitmap;
                    page.nextBitmap = tmp;

                    try {
                        // The controller must advance first, so that getNextPages returns the page
                        // after the new current one.
                        page.activity.getReadingController().goNextChapter();

                        page.nextBitmap = page.renderPage(page.activity.getReadingController().getNextPages(), page.nextBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed render leaves next as null, and the check below then gives the
                        // animator baseBitmap for that slot.
                        page.nextBitmap = null;
                    }

                    if (page.nextBitmap != null) {
                        page.pageAnimator.setBitmaps(null, null, page.nextBitmap);
                    } else {
                        page.pageAnimator.setBitmaps(null, null, page.baseBitmap);
                    }

                    try {
                        ChapterPages chapter = page.activity.getReadingController().getCurrentPages();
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
                                // For example, current 5 and previous 4 call onChapterChanged,
                                // while current 5 and previous 5 do not.
                                ChapterPages nextChapter = page.activity.getReadingController().getPrevPages();
                                if (nextChapter != null) {
                                    int nextChapterNum = 0;
                                    ChapterInfo nextChapterInfo = nextChapter.getChapterInfo();
                                    if (nextChapterInfo != null) {
                                        nextChapterNum = nextChapterInfo.getChapterNum();
                                    }
                                    if (nextChapterNum != 0 && currentChapterNum != nextChapterNum) {
                                        page.activity.onChapterChanged();
                                    }
                                }
                            }
                        }
                        // Only forward turns notify the page's external callback; the backward
                        // branch never calls it.
                        if (page.callback != null) {
                            page.callback.callBack(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Backward rotation: prev=A, cur=B, next=C becomes prev=C, cur=A, next=B, and
                    // C's bitmap is reused for the new prev page.
                    Bitmap tmp = page.nextBitmap;
                    page.nextBitmap = page.currentBitmap;
                    page.currentBitmap = page.prevBitmap;
                    page.prevBitmap = tmp;


                    try {
                        // The controller steps back before getPrevPages, so the page rendered is
                        // the one before the new current page.
                        page.activity.getReadingController().goPrevChapter();
                        page.prevBitmap = page.renderPage(page.activity.getReadingController().getPrevPages(), page.prevBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        page.prevBitmap = null;
                    }

                    if (page.prevBitmap != null) {
                        page.pageAnimator.setBitmaps(null, page.prevBitmap, null);
                    } else {
                        // A failed render leaves prev as null, so the animator's prev slot gets
                        // baseBitmap instead.
                        page.pageAnimator.setBitmaps(null, page.baseBitmap, null);
                    }
                    try {
                        ChapterPages chapter = page.activity.getReadingController().getCurrentPages();
                        if (chapter != null) {
                            int currentChapterNum = 0;
                            ChapterInfo currentChapterInfo = chapter.getChapterInfo();
                            if (currentChapterInfo != null) {
                                currentChapterNum = currentChapterInfo.getChapterNum();
                            }
                            if (currentChapterNum != 0) {
                                // After a backward turn, the next pages are the ones just left, so
                                // differing non-zero numbers mean a chapter boundary was crossed.
                                ChapterPages prevChapter = page.activity.getReadingController().getNextPages();
                                if (prevChapter != null) {
                                    int prevChapterNum = 0;
                                    ChapterInfo prevChapterInfo = prevChapter.getChapterInfo();
                                    if (prevChapterInfo != null) {
                                        prevChapterNum = prevChapterInfo.getChapterNum();
                                    }
                                    if (currentChapterNum != 0 && prevChapterNum != 0 && currentChapterNum != prevChapterNum) {
                                        page.activity.onChapterChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Runs after a turn in either direction, but only when backward is true.
                TeaseWindow.getInstance().refreshDanMu();
                // The guide flag defaults to true and is cleared only when the guide is actually
                // posted. A turn made while another dialog is showing, or on chapter number 0,
                // therefore tries again on a later turn.
                if (AppPreferences.getAppFlagBoolean("show_book_tease_guide",true)){
                    BookDialogManager dialogManager = page.activity.getDialogManager();
                    // This chain has no null checks; a null anywhere in it lands in the outer
                    // catch, which skips the guide for this turn.
                    if (!dialogManager.isAnyDialogShowing() && page.activity.getReadingController().getCurrentPages().getChapterInfo().getChapterNum() != 0){
                        dialogManager.postUiUpdate(page.activity);
                        AppPreferences.setAppFlagBoolean("show_book_tease_guide",false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
