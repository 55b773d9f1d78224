/*
 * Paged request for new books in one category. The constructor fixes the inherited URL, page and
 * categoryid are plain strings with no range or format check, and data holds the CategoryListData
 * result.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CategoryListData;

public class CategoryNewListBean extends BaseBeen {
	
	private String page;
	private String categoryid;
	private CategoryListData data;
	
	public CategoryNewListBean() {
		super();
		setUrl("/ci/categories/newBook/");
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public CategoryListData getData() {
		return data;
	}

	public void setData(CategoryListData data) {
		this.data = data;
	}
}
