/*
 * Books returned for a category listing; books stays null until set, so callers check it before
 * iterating.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryBookBean;
import java.util.List;

/**
 * 分类书籍列表数据
 *
 */
public class CategoryListData {
	private List<CategoryBookBean> books;// 书籍列表

	public List<CategoryBookBean> getBooks() {
		return books;
	}

	public void setBooks(List<CategoryBookBean> books) {
		this.books = books;
	}
}
