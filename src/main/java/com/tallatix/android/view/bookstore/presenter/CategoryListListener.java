/*
 * Receives category results and error codes from the presenter's request callbacks.
 */
package com.tallatix.android.view.bookstore.presenter;

/**
 * 数据回调接口
 */
public interface CategoryListListener {
    void onListLoaded(Object data);
    void onError(int msg);
    void onDataLoaded(Object data);
}
