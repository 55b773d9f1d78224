/*
 * Routes a result from URL scheme handling back into the popup browser. A string ending in the
 * close marker finishes the popup unless keepOpen is set. A string ending in the add-success
 * marker runs a bookshelf script in the current web view. Any other string is loaded as a page,
 * and a null result reloads the current page.
 */
package com.tallatix.android.view.browser;

import android.webkit.WebView;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserCallback implements CallBackInterface {
    final PopBrowserWebViewClient client;

    PopBrowserCallback(PopBrowserWebViewClient client) {
        this.client = client;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {
            String url = String.valueOf(object);
            if (url.endsWith("close_popBrower")) {
                if (!client.activity.keepOpen) {
                    client.activity.confirmClose = false;
                    client.activity.finishPopup();
                }
            } else if (url.endsWith("book_add_success")) {
                ((WebView) client.activity.webViewWrapper.getView()).loadUrl("javascript:judgeBookShelf(1)");
            } else {
                client.activity.loadPage(url);
            }
        } else {
            client.activity.reloadPage();
        }
        return null;
    }
}
