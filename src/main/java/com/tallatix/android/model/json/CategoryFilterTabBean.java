/*
 * One filter tab with an id, a display name and an int type naming the filter group it belongs to.
 * The type reads 0 until set.
 */
package com.tallatix.android.model.json;

/**
 * 分类筛选标签
 *
 */
public class CategoryFilterTabBean {
	private String id;
	private String name;
	private int type;// 标签所属的筛选类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
