/*
 * Holds a category page: a top banner list, a category banner list, and three SubCategory groups.
 * Each group has a parent id, a new-book count and a tag list. It is a plain data holder and
 * computes nothing.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.BannerBean;
import com.tallatix.android.model.json.SubBannerBean;
import com.tallatix.android.model.json.TagBean;

import java.util.List;

/**
 * 分类数据
 */

public class CategoryData {
    private List<BannerBean> topMarketingSlot;
    /**
     * This field's accessors are named getCategoryMarketingSlotList and
     * setCategoryMarketingSlotList, not after the field itself.
     */
    private List<SubBannerBean> categoryMarketingSlot;
    /**
     * The male, female and publish groups share the SubCategory shape, so code that reads one can
     * read the others the same way.
     */
    private SubCategory maleCategories;
    private SubCategory femaleCategories;
    private SubCategory publishCategories;

    public List<BannerBean> getTopMarketingSlot() {
        return topMarketingSlot;
    }

    public void setTopMarketingSlot(List<BannerBean> topMarketingSlot) {
        this.topMarketingSlot = topMarketingSlot;
    }

    public List<SubBannerBean> getCategoryMarketingSlotList() {
        return categoryMarketingSlot;
    }

    public void setCategoryMarketingSlotList(List<SubBannerBean> subSlotList) {
        this.categoryMarketingSlot = subSlotList;
    }

    public SubCategory getMaleCategories() {
        return maleCategories;
    }

    public void setMaleCategories(SubCategory maleCategories) {
        this.maleCategories = maleCategories;
    }

    public SubCategory getFemaleCategories() {
        return femaleCategories;
    }

    public void setFemaleCategories(SubCategory femaleCategories) {
        this.femaleCategories = femaleCategories;
    }

    public SubCategory getPublishCategories() {
        return publishCategories;
    }

    public void setPublishCategories(SubCategory publishCategories) {
        this.publishCategories = publishCategories;
    }

    /**
     * An inner (non-static) class: each instance keeps a reference to an enclosing CategoryData
     * and can only be created with one, as in data.new SubCategory().
     */
    public class SubCategory {
        private String parentId;

        private int newbookCount;

        private List<TagBean> categoriesList;

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public int getNewbookCount() {
            return newbookCount;
        }

        public void setNewbookCount(int newbookCount) {
            this.newbookCount = newbookCount;
        }

        public List<TagBean> getCategoriesList() {
            return categoriesList;
        }

        public void setCategoriesList(List<TagBean> categoriesList) {
            this.categoriesList = categoriesList;
        }

    }

}
