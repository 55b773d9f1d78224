/*
 * Orders CommentsTable rows by paragraphId from high to low for appendComment's sort. For example,
 * comparing 3 with 7 returns 1, so paragraph 7 comes first, and equal ids return 0.
 */
package com.tallatix.android.common.database;

import java.util.Comparator;

// 根据段落位置倒序
class CommentPositionComparator implements Comparator<CommentsTable> {

	final CommentDao commentDao;

	CommentPositionComparator(CommentDao commentDao) {
		this.commentDao = commentDao;
	}

	@Override
	public int compare(CommentsTable o1, CommentsTable o2) {
		return this.compareByParagraph(o1, o2);
	}

	// 根据段落位置倒序
	public int compareByParagraph(CommentsTable o1, CommentsTable o2) {
		if (o1.paragraphId < o2.paragraphId) {
			return 1;
		} else if (o1.paragraphId == o2.paragraphId) {
			return 0;
		}
		return -1;
	}

}
