/*
 * Routes a book-list network result to the presenter's listener. A CategoryListBean with data and
 * code 100 goes to onDataLoaded for an append request and to onListLoaded otherwise. A bean
 * lacking data or code 100 gives onError with its code, and any other result gives onError(-1).
 */
package com.tallatix.android.view.bookstore.presenter;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CategoryListBean;

class CategoryListCallback implements CallBackInterface {

    final CategoryPresenter presenter;
    /**
     * Copied from the request's isAppend flag and used only to pick which success callback fires.
     */
    final boolean           append;

    CategoryListCallback(CategoryPresenter presenter, boolean append) {
        this.presenter = presenter;
        this.append = append;
    }

    @Override
    public Object callBack(Object data) {
        if (null != data && data instanceof CategoryListBean) {
            CategoryListBean list = (CategoryListBean) data;
            if (list.getData() == null || list.getCode() != 100)
                presenter.listener.onError(list.getCode());
            else if (append)
                presenter.listener.onDataLoaded(list);
            else
                presenter.listener.onListLoaded(list);
        } else {
            // data == null || !data instanceof CategoryListBean
            presenter.listener.onError(-1);
        }
        return null;
    }
}
