/*
 * Runnable whose only job is to call the web fragment's retryLoad when it runs.
 */
package com.tallatix.android.view.bookstore;

class ReloadRunnable implements Runnable {
    final BookStoreWebFragment fragment;

    ReloadRunnable(BookStoreWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.retryLoad();
    }
}
