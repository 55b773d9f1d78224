/*
 * Holds one chapter's metadata for the reader: its identity, ordering number, type, sizes and
 * offsets, payment flags and attached resources. An instance is created empty, from
 * id/name/number/type, or copied from another one through the copy constructor or
 * cloneChapterinfo, and is then filled through setters. getKey joins chapterNum and chapterType
 * into one string, so a body chapter and an ad entry with the same number get distinct keys. The
 * type constants are the values chapterType takes: 0 for a body chapter, -1 for an ad before a
 * chapter and 1 for an ad at the end of the book.
 */
package com.tallatix.android.model;

import com.tallatix.android.view.reader.element.ItemInfo;

import java.util.List;

public class ChapterInfo implements Cloneable {
    /**
     * 普通章节
     */
    public final static int CHAPTER_BODY = 0;

    /**
     * 章节前广告
     */
    public final static int CHAPTERAD_PRE = -1;

    /**
     * 书尾广告
     */
    public final static int CHAPTERAD_END = 1;

    /**
     * Starts as CHAPTER_BODY (0), so a chapter counts as ordinary until its type is set.
     */
    private int chapterType = 0;
    private String bookId = "";// 书Id
    private String chapterId = "";// 章节唯一Id
    private String chapterName = "";
    private int chapterNum = 0;// 索引，按此顺序排序
    private int size = 0;// 大小
    private int bookOffset = 0;// 在整本书中的偏移量
    private int chapterOffset = 0;// 在章节中的偏移量
    private boolean isVipChapter = false;// 是否是付费章节
    private String chapterUrl = "";// 章节链接用于下载时获取

    private long freeEndTime = 0;

    private int isFree = 0;

    private boolean delete = false;
    private String resourceUrl = "";

    private String md5 = "";
    private int resourceType = 0;
    /**
     * No constructor fills this list, so it stays null until setResourceList is called and callers
     * must handle null.
     */
    private List<ItemInfo> resourceList;

    public ChapterInfo() {

    }

    /**
     * Builds the cover entry with an empty id, the name 书封 ("book cover"), number 0 and type 1,
     * which is the same value as CHAPTERAD_END.
     */
    public static ChapterInfo getBookCover() {
        ChapterInfo bookCover = new ChapterInfo("", "书封", 0, 1);
        return bookCover;
    }

    /**
     * Copies field by field through the getters; bookId, delete and resourceList are not copied,
     * so the new instance keeps their defaults ("", false and null).
     */
    public ChapterInfo(ChapterInfo ci) {
        this.chapterType = ci.getChapterType();
        this.chapterId = ci.getChapterId();
        this.chapterName = ci.getChapterName();
        this.chapterNum = ci.getChapterNum();
        this.size = ci.getSize();
        this.bookOffset = ci.getBookOffset();
        this.chapterOffset = ci.getChapterOffset();
        this.isVipChapter = ci.isVipChapter();
        this.chapterUrl = ci.getChapterUrl();
        this.freeEndTime = ci.getFreeEndTime();
        this.isFree = ci.getIsFree();
        this.resourceUrl = ci.getResourceUrl();
        this.resourceType = ci.getResourceType();
        this.md5 = ci.getMd5();
    }

    public ChapterInfo(String chapterId, String chapterName, int chapterNum, int chapterType) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterNum = chapterNum;
        this.chapterType = chapterType;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * A null id is stored as "", and this field is only ever assigned here, so getBookID never
     * returns null.
     */
    public void setBookID(String bookId) {
        if (bookId == null) {
            this.bookId = "";
        } else {
            this.bookId = bookId;
        }
    }

    public String getBookID() {
        return bookId;
    }

    /**
     * This setter maps null to "", but the four-argument constructor stores whatever id it is
     * given, including null.
     */
    public void setChapterId(String chapterId) {
        if (chapterId == null) {
            this.chapterId = "";
        } else {
            this.chapterId = chapterId;
        }

    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getChapterNum() {
        return chapterNum;

    }

    public void setBookOffset(int bookOffset) {
        this.bookOffset = bookOffset;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setSize(int calculateChapterBodySize) {
        this.size = calculateChapterBodySize;
    }

    public int getSize() {
        return size;
    }

    public int getBookOffset() {
        return bookOffset;
    }

    public void setChapterOffset(int chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }

    public boolean isVipChapter() {
        return isVipChapter;
    }

    public void setVipChapter(boolean isVipChapter) {
        this.isVipChapter = isVipChapter;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    /**
     * Shallow copy through Object.clone: primitives and String references are duplicated, but
     * resourceList is the same list object as in the original. The class implements Cloneable, so
     * clone does not throw CloneNotSupportedException; if any exception is caught, its trace is
     * printed and null is returned.
     */
    public ChapterInfo cloneChapterinfo() {
        ChapterInfo chapterinfo = null;
        try {
            chapterinfo = (ChapterInfo) clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterinfo;
    }

    /**
     * For example, chapterNum 12 with CHAPTERAD_PRE gives "12_-1", while the same number as a body
     * chapter gives "12_0".
     */
    public String getKey() {
        return chapterNum + "_" + chapterType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public List<ItemInfo> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ItemInfo> resourceList) {
        this.resourceList = resourceList;
    }
}
