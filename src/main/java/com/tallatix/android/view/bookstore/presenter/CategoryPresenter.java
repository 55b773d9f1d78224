/*
 * Builds request beans for a category's book list and for its filter options, then sends them
 * through NetworkRequestSender. Each request carries a callback that reports to the listener given
 * at construction. Book-list results arrive through onListLoaded or onDataLoaded, depending on the
 * append flag; filter results arrive through onDataLoaded. The listener field is package-visible
 * so those callbacks can reach it.
 */
package com.tallatix.android.view.bookstore.presenter;

import android.app.Activity;

import com.tallatix.android.dialog.NetworkRequestSender;
import com.tallatix.android.model.json.CategoryFilterBean;
import com.tallatix.android.model.json.CategoryListBean;
import com.tallatix.android.model.json.CategoryListParams;

/**
 * 分类书籍列表获取
 */
public class CategoryPresenter {

    CategoryListListener listener;
    private Activity     activity;

    public CategoryPresenter(CategoryListListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 请求分类下书籍列表接口数据
     *
     * @param params   根据此参数进行筛选
     * @param page     分页请求
     * @param isAppend 是否是更多操作
     */
    public void requestBookList(CategoryListParams params, int page, boolean isAppend) {

        CategoryListBean bean = new CategoryListBean();
        bean.setCategoryid(params.id);
        bean.setThirdcategory(params.thirdcategory);
        bean.setActivitytype(params.activitytype);
        bean.setBookstatus(params.bookstatus);
        bean.setSorttype(params.sorttype);

        // The page travels as a string, e.g. 2 becomes "2".
        bean.setPage(String.valueOf(page));

        new NetworkRequestSender().sendRequest(
                new CategoryListCallback(this, isAppend), bean, activity, "", false, false, false, true, true);
    }

    /**
     * 请求分类下书籍列表接口数据，所有排序条件恢复到默认值 0
     *
     * @param categoryId      分类 id
     * @param thirdCategoryId 三级分类 id
     * @param page            分页请求
     */
    public void requestBookListByCategory(String categoryId, String thirdCategoryId, int page) {
        // Passes append as true, so the result arrives through onDataLoaded, the same callback
        // filter results use, and not through onListLoaded.
        CategoryListParams params = new CategoryListParams(categoryId, thirdCategoryId, "0", "0", "0");
        requestBookList(params, page, true);
    }

    /**
     * 请求分类筛选数据
     */
    public void requestFilters(String id) {
        CategoryFilterBean bean = new CategoryFilterBean();
        bean.setCategoryid(id);

        new NetworkRequestSender().sendRequest(new
                        CategoryFilterCallback(this),
                bean, activity, "", false, false, false, true, true);
    }

}
