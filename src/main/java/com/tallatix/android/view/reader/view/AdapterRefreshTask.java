/*
 * Runnable that asks the font activity's adapter to redraw its list; it does nothing while
 * fontAdapter is still null.
 */
package com.tallatix.android.view.reader.view;

class AdapterRefreshTask implements Runnable {

    final BookSettingFontActivity activity;

    AdapterRefreshTask(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.fontAdapter != null) {
            activity.fontAdapter.notifyDataSetChanged();
        }
    }
}
