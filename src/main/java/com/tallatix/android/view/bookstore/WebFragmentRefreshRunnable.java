/*
 * Runs on the UI thread for WebFragmentLoadRunnable and reloads the web view through the loader's
 * fragment reference.
 */
package com.tallatix.android.view.bookstore;

class WebFragmentRefreshRunnable implements Runnable {
    final WebFragmentLoadRunnable loader;

    WebFragmentRefreshRunnable(WebFragmentLoadRunnable webFragmentLoadRunnable) {
        loader = webFragmentLoadRunnable;
    }

    @Override
    public void run() {
        loader.fragment.webView.reload();
    }
}
