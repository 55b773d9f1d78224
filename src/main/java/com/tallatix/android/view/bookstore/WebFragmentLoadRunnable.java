/*
 * Reloads the fragment's web view, skipping the reload when the fragment is not added or its web
 * view is missing.
 */
package com.tallatix.android.view.bookstore;

class WebFragmentLoadRunnable implements Runnable {
    final BookStoreWebFragment fragment;

    WebFragmentLoadRunnable(BookStoreWebFragment bookStoreWebFragment) {
        fragment = bookStoreWebFragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.webView != null && fragment.webView.getWebView() != null) {
            // The check runs on the calling thread; the reload itself is queued onto the
            // activity's UI thread.
            fragment.getActivity().runOnUiThread(new WebFragmentRefreshRunnable(this));
        }
    }
}
