/*
 * Callback that PageAnimation.finish invokes when a page turn settles; onPageSwap is always the
 * first call.
 */
package com.tallatix.android.view.reader.view.animation;

/**
 * 翻页动画的回调：动画结束、取消，以及翻页完成（true 为换了页，false 为回到原页）。
 */
public interface AnimationCallback {

    void onAnimationCancel();

    void onAnimationEnd();

    void onPageSwap(boolean backward);
}
