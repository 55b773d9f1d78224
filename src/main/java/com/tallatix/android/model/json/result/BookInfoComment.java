/*
 * Wraps the comment list shown on a book page. The list is returned as the same reference and is
 * null until set.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 书籍详情页评论列表数据
 *
 */
public class BookInfoComment {
	private List<CommentInfo> commentList;// 评论列表

	public List<CommentInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentInfo> commentList) {
		this.commentList = commentList;
	}
}
