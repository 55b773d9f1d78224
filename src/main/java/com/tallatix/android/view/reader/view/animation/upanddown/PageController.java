/*
 * A single call that asks the scrolling view to bind the reader service.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

/**
 * 上下滚动视图对外：绑定阅读服务
 */
public interface PageController {

    void bindReaderService();
}
