/*
 * Bundles a category id with four filter strings that default to "0".
 */
package com.tallatix.android.model.json;

/**
 * 分类书籍列表的筛选条件, "0" 表示不限(默认值)
 *
 */
public class CategoryListParams {
	public String id;// 分类ID
	public String thirdcategory = "0";// 三级分类ID
	public String activitytype = "0";// 活动类型
	public String bookstatus = "0";// 完结状态
	public String sorttype = "0";// 排序方式

	/**
	 * Takes only the id; the four filters keep their "0" defaults.
	 */
	public CategoryListParams(String id) {
		this.id = id;
	}

	/**
	 * Replaces every default, so passing null for a filter leaves it null, not "0".
	 */
	public CategoryListParams(String id, String thirdcategory, String activitytype, String bookstatus, String sorttype) {
		this.id = id;
		this.thirdcategory = thirdcategory;
		this.activitytype = activitytype;
		this.bookstatus = bookstatus;
		this.sorttype = sorttype;
	}
}
