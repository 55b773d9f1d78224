/*
 * Holds one page of a book's comment list, the book header info, whether this page is the last
 * one, and two user flags that start true. It is a plain data holder with no logic.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 书籍评论列表数据
 */
public class BookCommData {

    private boolean isBinding = true; // 是否已绑定手机号

    private boolean is4Level = true; // 是否已达到4级

    /**
     * Defaults to false, unlike the two user flags above, which default to true.
     */
    private boolean isEnd;// 是否是最后一页

    private BookCommHeaderInfo bookInfo; // 书籍信息

    private List<CommentInfo> commentList;// 评论列表

    public BookCommHeaderInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookCommHeaderInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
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

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
