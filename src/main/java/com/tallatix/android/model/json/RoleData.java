/*
 * One page of book role pictures: a list of RoleDetailData, a single RoleDetailData held apart
 * from that list, and an isEnd flag. It extends nothing and sets no URL.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class RoleData {
	private List<RoleDetailData> bookRolePicList;
	private RoleDetailData bookRolePic;
	private boolean isEnd;

	public List<RoleDetailData> getBookRolePicList() {
		return bookRolePicList;
	}

	public void setBookRolePicList(List<RoleDetailData> bookRolePicList) {
		this.bookRolePicList = bookRolePicList;
	}

	public RoleDetailData getBookRolePic() {
		return bookRolePic;
	}

	public void setBookRolePic(RoleDetailData bookRolePic) {
		this.bookRolePic = bookRolePic;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

}
