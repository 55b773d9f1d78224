/*
 * Gathers what a book detail response carries: the BookInfoForDetail, a comment object,
 * recommended and related book lists, tags, paging flags with their "more" links, a vote count,
 * and user and book flags. Nothing is derived; each getter returns what its setter stored.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 书籍信息集合
 */

public class BookInfoResult {
    private BookInfoForDetail bookInfo;// 书籍信息

    private BookInfoComment commentsObject;// 书籍评论列表数据
    private List<BookRecommendList> bookList;// 推荐书籍列表

    /**
     * bookList and relatedBooksList hold different element types, BookRecommendList and
     * BookAboutList, so one list cannot be passed where the other is expected.
     */
    private List<BookAboutList> relatedBooksList;// 相关推荐
    private List<LabelResultInfo> tagList;// 标签数组
    /**
     * Both paging flags are false unless set.
     */
    private boolean hasNextPageBooks;//同类型分类下是否存在下一页
    private boolean hasNextPageCategory;//分类下是否存在下一页
    private String  moreCategory;//可更多浏览分类的 URL
    private String  moreBooksList;//可更多推荐的 URL
    /**
     * The vote count is a string, so it must be parsed before any arithmetic and may be null.
     */
    private String votesCount;//当前票数
    /**
     * isBinding, is4Level and isBaoYue start true, as in the other result classes, so they read
     * true until a setter changes them.
     */
    private boolean isBinding = true; // 是否已绑定手机号

    private boolean is4Level = true; // 是否已达到4级

    private boolean isBaoYue = true; // 是否包月 true(默认) 是包月 false 不是包月

    /**
     * In BatchDownloadListResult oneYuan starts true, but here it starts false, so code reading
     * both classes must not assume the same default.
     */
    private boolean oneYuan;/*是否是一元原创 true是/false不是*/

    public BookInfoForDetail getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfoForDetail bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfoComment getCommentsObject() {
        return commentsObject;
    }

    public void setCommentsObject(BookInfoComment commentsObject) {
        this.commentsObject = commentsObject;
    }

    public List<BookRecommendList> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookRecommendList> bookList) {
        this.bookList = bookList;
    }

    public List<BookAboutList> getRelatedBooksList() {
        return relatedBooksList;
    }

    public void setRelatedBooksList(List<BookAboutList> relatedBooksList) {
        this.relatedBooksList = relatedBooksList;
    }

    public List<LabelResultInfo> getTagList() {
        return tagList;
    }

    public void setTagList(List<LabelResultInfo> tagList) {
        this.tagList = tagList;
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

    public boolean isBaoYue() {
        return isBaoYue;
    }

    public void setBaoYue(boolean baoYue) {
        isBaoYue = baoYue;
    }

    public boolean isOneYuan() {
        return oneYuan;
    }

    public void setOneYuan(boolean oneYuan) {
        this.oneYuan = oneYuan;
    }

    public String getVotesCount() {
        return votesCount;
    }

    public void setVotesCount(String votesCount) {
        this.votesCount = votesCount;
    }

    public boolean isHasNextPageBooks() {
        return hasNextPageBooks;
    }

    public void setHasNextPageBooks(boolean hasNextPageBooks) {
        this.hasNextPageBooks = hasNextPageBooks;
    }

    public boolean isHasNextPageCategory() {
        return hasNextPageCategory;
    }

    public void setHasNextPageCategory(boolean hasNextPageCategory) {
        this.hasNextPageCategory = hasNextPageCategory;
    }

    public String getMoreCategory() {
        return moreCategory;
    }

    public void setMoreCategory(String moreCategory) {
        this.moreCategory = moreCategory;
    }

    public String getMoreBooksList() {
        return moreBooksList;
    }

    public void setMoreBooksList(String moreBooksList) {
        this.moreBooksList = moreBooksList;
    }
}
