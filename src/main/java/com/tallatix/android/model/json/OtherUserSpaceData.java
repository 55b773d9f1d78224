/*
 * Holds data for another user's space page: recently read books, that user's comments, a
 * UserSpaceMap profile, and one end flag per list. The two flags are separate, so the book list
 * and the comment list can each be marked finished on their own. It extends nothing and carries no
 * URL.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CommentMyInfo;

import java.util.List;

public class OtherUserSpaceData {
	private boolean isEndBook;
	private boolean isEndComment;
	private List<CommentMyInfo> myCommentList;
	private List<OtherUserLateRead> books;
	private UserSpaceMap userMap;
	public List<OtherUserLateRead> getBooks() {
		return books;
	}

	public void setBooks(List<OtherUserLateRead> books) {
		this.books = books;
	}

	public boolean isEndBook() {
		return isEndBook;
	}

	public void setEndBook(boolean isEndBook) {
		this.isEndBook = isEndBook;
	}

	public boolean isEndComment() {
		return isEndComment;
	}

	public void setEndComment(boolean isEndComment) {
		this.isEndComment = isEndComment;
	}

	public List<CommentMyInfo> getMyCommentList() {
		return myCommentList;
	}

	public void setMyCommentList(List<CommentMyInfo> myCommentList) {
		this.myCommentList = myCommentList;
	}


	public UserSpaceMap getUserMap() {
		return userMap;
	}

	public void setUserMap(UserSpaceMap userMap) {
		this.userMap = userMap;
	}

}
