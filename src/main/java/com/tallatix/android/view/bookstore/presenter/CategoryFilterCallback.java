/*
 * Turns the network result for category filters into a call on the presenter's listener. A
 * CategoryFilterBean with data and code 100 goes to onDataLoaded. A bean with no data or any other
 * code goes to onError with that code. Any other result, including null, goes to onError(-1).
 */
package com.tallatix.android.view.bookstore.presenter;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CategoryFilterBean;

class CategoryFilterCallback implements CallBackInterface {

    final CategoryPresenter presenter;

    CategoryFilterCallback(CategoryPresenter presenterInstance) {
        this.presenter = presenterInstance;
    }

    @Override
    public Object callBack(Object data) {
        if (null != data && data instanceof CategoryFilterBean) {
            CategoryFilterBean list = (CategoryFilterBean) data;
            if (list.getData() == null || list.getCode() != 100)
                presenter.listener.onError(list.getCode());
            else {
                presenter.listener.onDataLoaded(list);
            }
        } else {
            // data == null || !data instanceof CategoryFilterBean
            presenter.listener.onError(-1);
        }
        return null;
    }
}
