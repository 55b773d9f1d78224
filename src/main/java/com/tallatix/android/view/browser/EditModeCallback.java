/*
 * Host hook: setTouchLocked(true) locks outer swiping, false releases it.
 */
package com.tallatix.android.view.browser;

/**
 * 页面里的网页要独占触摸时（JS 的 lockTouchEvent/releaseTouchEvent），由宿主锁住或放开外层的左右滑动.
 */
public interface EditModeCallback {

    void setTouchLocked(boolean locked);
}
