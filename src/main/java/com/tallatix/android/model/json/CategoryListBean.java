/*
 * Category book-list request. The page number, the category id and four filter values go out on
 * the path set in the constructor, and the reply lands in data as a CategoryListData. Every
 * request field is a String, page included, so numbers must be converted before they are set.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CategoryListData;

/**
 * 分类书籍列表(按筛选条件)
 *
 */
public class CategoryListBean extends BaseBeen {
	private String page;
	private String categoryid;
	private String thirdcategory;
	private String activitytype;
	private String bookstatus;
	private String sorttype;
	/**
	 * Stays null until a reply fills it.
	 */
	private CategoryListData data;

	public CategoryListBean() {
		super();
		// This path ends in a slash, unlike the other request paths in this package.
		super.setUrl("/ci/categories/list/");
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

	public String getThirdcategory() {
		return thirdcategory;
	}

	public void setThirdcategory(String thirdcategory) {
		this.thirdcategory = thirdcategory;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public String getBookstatus() {
		return bookstatus;
	}

	public void setBookstatus(String bookstatus) {
		this.bookstatus = bookstatus;
	}

	public String getSorttype() {
		return sorttype;
	}

	public void setSorttype(String sorttype) {
		this.sorttype = sorttype;
	}

	public CategoryListData getData() {
		return data;
	}

	public void setData(CategoryListData data) {
		this.data = data;
	}
}
