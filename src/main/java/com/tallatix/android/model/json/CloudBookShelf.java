/*
 * Cloud shelf backup request. The whole shelf goes as one JSON string in cloudBookShelfList, which
 * is kept exactly as set, with no checks.
 */
package com.tallatix.android.model.json;

/**
 * 云书架备份
 *
 */
public class CloudBookShelf extends BaseBeen {
	private String cloudBookShelfList;// 书架书籍列表(JSON)

	public CloudBookShelf() {
		super();
		super.setUrl("/ci/cloudBookShelf/backup");
	}

	public String getCloudBookShelfList() {
		return cloudBookShelfList;
	}

	public void setCloudBookShelfList(String cloudBookShelfList) {
		this.cloudBookShelfList = cloudBookShelfList;
	}
}
