/*
 * Request and result holder for the first-level category call. The constructor sets the inherited
 * URL, readLike is a plain string passed through its setter, and data holds the CategoryData
 * result.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CategoryData;

/**
 *  一级分类
 */
public class CategoryBean extends BaseBeen {

    private String readLike;
    private CategoryData data;

    public CategoryBean() {
        super();
        super.setUrl("/ci/categories/firstLevel/");
    }

    public String getReadLike() {
        return readLike;
    }

    public void setReadLike(String like) {
        this.readLike = like;
    }

    public CategoryData getData() {
        return data;
    }

    public void setData(CategoryData data) {
        this.data = data;
    }
}
