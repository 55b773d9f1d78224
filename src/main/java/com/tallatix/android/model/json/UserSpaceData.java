/*
 * Data for the user's own space: a comment list, one isEnd flag for it, and the UserSpaceMap
 * profile. Unlike OtherUserSpaceData, it has no book list and only one end flag.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CommentMyInfo;

import java.util.List;

public class UserSpaceData {
	private boolean isEnd;
	private List<CommentMyInfo> myCommentList;
	private UserSpaceMap userMap;

	public List<CommentMyInfo> getMyCommentList() {
		return myCommentList;
	}

	public void setMyCommentList(List<CommentMyInfo> myCommentList) {
		this.myCommentList = myCommentList;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public UserSpaceMap getUserMap() {
		return userMap;
	}

	public void setUserMap(UserSpaceMap userMap) {
		this.userMap = userMap;
	}
}
