/*
 * Keeps the bookshelf's bottom delete bar in step with the selection count during edit mode. It
 * reads the count from the message and writes straight into the view's package-visible fields.
 */
package com.tallatix.android.view.homepage.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 书架编辑状态下选中数量变化的消息处理
 */
class BookShelfHandler extends Handler {

    final BookShelfView shelf;

    BookShelfHandler(BookShelfView shelf) {
        this.shelf = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 选中数量变化
                // arg1 carries the number of selected books. For 3, the bar becomes clickable, the
                // delete label is enabled and the count shows "(3)". For 0 or less, the count is
                // hidden and the bar is disabled.
                shelf.bottomLayout.setClickable(msg.arg1 > 0);
                shelf.deleteText.setEnabled(msg.arg1 > 0);
                if (msg.arg1 <= 0) {
                    shelf.deleteCountText.setVisibility(View.GONE);
                } else {
                    shelf.deleteCountText.setText("(" + msg.arg1 + ")");
                    shelf.deleteCountText.setVisibility(View.VISIBLE);
                }
                // Passes true while not every book is selected and false once all are.
                shelf.pageListener.updateSelectText(shelf.adapter.isAllSelected() ? false : true);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
