/*
 * Holds one page of the user's own comments and whether that page is the last; isEnd is false
 * unless set.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 我的书籍评论列表数据
 */

public class BookMyCommentData {

    private boolean isEnd; // 是否是最后一页

    private List<CommentMyInfo> myCommentList; // 我的评论列表

    public List<CommentMyInfo> getMyCommentList() {
        return myCommentList;
    }

    public void setMyCommentList(List<CommentMyInfo> myCommentList) {
        this.myCommentList = myCommentList;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
