/*
 * Describes one chapter in a batch-download list and tracks its local download progress alongside
 * the status the server gives. A local download state, kept in its own field, takes priority over
 * the stored status whenever getStatus is read. Chapters sort by chapter number, and chapter links
 * may be stored without their domain, which a separate call puts in front. Instances are
 * Serializable.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.AppUtil;

import java.io.Serializable;

/**
 * 下载章节列表数据
 */
public class BatchDownloadListResultInfo implements Serializable, Comparable<BatchDownloadListResultInfo> {
    private static final long serialVersionUID = 1L;
    /**
     * NONE and NOT_BUY share the value -1. In downloadStatus, -1 means there is no local download
     * state; in status, it means the chapter has not been bought.
     */
    public static final int BATCH_DOWNLOAD_ITEM_INFO_NONE = -1;// 无
    public static final int BATCH_DOWNLOAD_ITEM_INFO_NOT_BUY = -1;// 未购买
    public static final int BATCH_DOWNLOAD_ITEM_INFO_FREE = 0;// 免费书籍或者免费章节
    public static final int BATCH_DOWNLOAD_ITEM_INFO_BUY_YET = 1;// 已购买
    public static final int BATCH_DOWNLOAD_ITEM_INFO_DOWNLOADING = 3;// 下载中
    public static final int BATCH_DOWNLOAD_ITEM_INFO_DONE = 2;// 下载完成


    /**
     * Starts at NONE, so getStatus reports the stored status until a download state is set.
     */
    private int downloadStatus = -1;// 下载状态
    private String bookId;// 书籍Id
    private String chapterId;// 章节Id
    private Integer chapterNum;// 章节序号
    private int status;// 章节状态
    /**
     * 文件的地址
     */
    private String resourceUrl = "";
    /**
     * 文件MD5
     */
    private String md5 = "";
    /**
     * 资源类型
     */
    private int resourceType = 0;
    private String chapterName;// 章节名字
    private int chapterAbsoluteOffset;// 章节在书籍文件偏移量
    private String chapterUrl;// 章节URL
    private int isFree;// 是否免费
    private long freeEndTime;// 限免结束时间

    private int price;// 章节定价

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setDownloadStatus(int downloadStatus) {
        // Only DOWNLOADING (3) and DONE (2) are kept. Any other value, for example 1 for bought,
        // resets the field to NONE, so the next getStatus falls back to the stored status.
        if (downloadStatus == BATCH_DOWNLOAD_ITEM_INFO_DOWNLOADING || downloadStatus == BATCH_DOWNLOAD_ITEM_INFO_DONE) {
            this.downloadStatus = downloadStatus;
        } else {
            this.downloadStatus = BATCH_DOWNLOAD_ITEM_INFO_NONE;
        }
    }

    public int getStatus() {
        // A local download state takes priority: after setDownloadStatus(3) this returns 3
        // whatever status holds. With NONE it returns status, for example 0 for a free chapter.
        if (downloadStatus != BATCH_DOWNLOAD_ITEM_INFO_NONE) {
            return downloadStatus;
        }
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterAbsoluteOffset() {
        return chapterAbsoluteOffset;
    }

    public void setChapterAbsoluteOffset(int chapterAbsoluteOffset) {
        this.chapterAbsoluteOffset = chapterAbsoluteOffset;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public String getChapterUrl(String domain) {
        // The domain is put in front only when AppUtil.isEmpty reports the link as non-empty;
        // otherwise the link is returned as stored, including null. For example, domain "A" and
        // link "/1" give "A/1".
        if (!AppUtil.isEmpty(chapterUrl)) {
            return domain + chapterUrl;
        }
        return chapterUrl;
    }

    /**
     * Unlike getChapterUrl(domain), this changes the stored link, and each call adds the domain
     * again. Call it once per chapter, and do not then also read the link through
     * getChapterUrl(domain).
     */
    public void addChapterUrlDomain(String domain) {
        if (!AppUtil.isEmpty(chapterUrl)) {
            setChapterUrl(domain + chapterUrl);
        }
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    @Override
    public int compareTo(BatchDownloadListResultInfo another) {
        // Orders chapters by chapterNum, ascending. Both chapter numbers must be non-null, because
        // a null one makes the Integer comparison throw NullPointerException.
        return getChapterNum().compareTo(another.getChapterNum());
    }

    public String getResourceUrl() {
        // Returns an empty string instead of null, as getMd5 does, since a setter can store null
        // over the empty default.
        return null == resourceUrl ? "" : resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getMd5() {
        return null == md5 ? "" : md5;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
