/*
 * Builds a Handler bound to the main looper, whatever thread creates it.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Looper;

/**
 * 链接处理在主线程上用的 Handler
 */
class UrlHandler extends Handler {

    UrlHandler() {
        super(Looper.getMainLooper());
    }
}
