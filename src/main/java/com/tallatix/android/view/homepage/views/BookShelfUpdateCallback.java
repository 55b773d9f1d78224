/*
 * Receives the bookshelf update check's result as the count of updated books. It reloads and
 * redraws the shelf (which also leaves edit mode), tells the user, and ends the pull-to-refresh
 * animation.
 */
package com.tallatix.android.view.homepage.views;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;

class BookShelfUpdateCallback implements CallBackInterface {

    final BookShelfView shelf;
    BookShelfUpdateCallback(BookShelfView shelf) {
        this.shelf = shelf;
    }

    @Override
    public Object callBack(Object result) {
        Integer count = (Integer) result;
        BookshelfManager.getInstance().loadBooks();
        shelf.refresh();
        if (count > 0) {
            AppUtil.showToast("有" + (Integer) result + "本书更新啦，快看看吧！", false);
        } else {
            // The no-update toast only shows while a pull is in progress, so a check started
            // without a pull stays silent.
            if (shelf.listView.isRefreshing()) {
                AppUtil.showToast("暂无书籍更新哦", false);
            }
        }
        shelf.listView.completeRefresh();
        return null;
    }


}
