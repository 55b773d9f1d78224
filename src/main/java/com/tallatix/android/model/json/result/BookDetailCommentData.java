/*
 * Holds one comment's details with a page of its replies, a last-page flag, and the same two user
 * flags as BookCommData, both starting true. It is a plain data holder with no logic.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 书籍详情评论数据
 */

public class BookDetailCommentData {

    private boolean isBinding = true; // 是否已绑定手机号

    private boolean is4Level = true; // 是否已达到4级

    private boolean isEnd;// 是否是最后一页

    private CommentInfo commentInfo; // 评论信息

    /**
     * Package-private rather than private, so classes in this package can read it without going
     * through the getter.
     */
    List<CommentReplyInfo> replyList;// 回复列表

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public List<CommentReplyInfo> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentReplyInfo> replyList) {
        this.replyList = replyList;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public void setBinding(boolean binding) {
        isBinding = binding;
    }

    public boolean is4Level() {
        return is4Level;
    }

    public void setIs4Level(boolean is4Level) {
        this.is4Level = is4Level;
    }
}
