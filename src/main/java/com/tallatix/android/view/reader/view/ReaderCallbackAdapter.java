/*
 * Page update callback that closes the page's text selection popup whenever an update is
 * signalled.
 */
package com.tallatix.android.view.reader.view;

class ReaderCallbackAdapter implements PageUpdateCallback {

    final ReaderPageView page;

    ReaderCallbackAdapter(ReaderPageView page) {
        this.page = page;
    }

    @Override
    public void update() {
        page.dismissSelectionPopup();
    }
}
