package com.tallatix.android.model.json;

/**
 * 章节报错
 *
 */
public class ChapterErrorBean extends BaseBeen {

	public ChapterErrorBean() {
		super();
		super.setUrl("/ci/book/chapter/error");
	}
}
