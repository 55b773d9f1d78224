/*
 * Holds the filter options for a category list: third-level categories, sort types, book statuses
 * and activity types, each a list of CategoryFilterTabBean. It is a plain data holder.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryFilterTabBean;

import java.util.List;

/**
 * 分类筛选数据
 */

public class CategoryFilterData {
    /**
     * The four lists are package-private, so classes in this package can reach them without the
     * getters. All four use the same tab bean type.
     */
    List<CategoryFilterTabBean>thirdCategory;
    List<CategoryFilterTabBean>sortType;
    List<CategoryFilterTabBean>bookStatus;
    List<CategoryFilterTabBean>activityType;

    public List<CategoryFilterTabBean> getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(List<CategoryFilterTabBean> thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public List<CategoryFilterTabBean> getSortType() {
        return sortType;
    }

    public void setSortType(List<CategoryFilterTabBean> sortType) {
        this.sortType = sortType;
    }

    public List<CategoryFilterTabBean> getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(List<CategoryFilterTabBean> bookStatus) {
        this.bookStatus = bookStatus;
    }

    public List<CategoryFilterTabBean> getActivityType() {
        return activityType;
    }

    public void setActivityType(List<CategoryFilterTabBean> activityType) {
        this.activityType = activityType;
    }
}
