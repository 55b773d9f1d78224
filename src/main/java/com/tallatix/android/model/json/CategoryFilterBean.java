/*
 * Holds the filter call for one category. The constructor sets the inherited URL, categoryid picks
 * the category as a string, and data holds the CategoryFilterData result.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CategoryFilterData;

/**
 * 分类筛选
 */
public class CategoryFilterBean extends BaseBeen {

	private String categoryid;
	private CategoryFilterData data;

	public CategoryFilterBean() {
		super();
		setUrl("/ci/categories/filter/");
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public CategoryFilterData getData() {
		return data;
	}

	public void setData(CategoryFilterData data) {
		this.data = data;
	}

}
