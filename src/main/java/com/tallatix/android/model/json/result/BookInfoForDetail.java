package com.tallatix.android.model.json.result;

/**
 * 书籍信息
 */
public class BookInfoForDetail {

    private boolean showEpisode;/*是否按分集计价 true、false*/

    private String bookId;// 书籍ID string
    private String title;// 书籍标题 string
    /**
     * Kept as one comma-separated string, as received. Splitting it into separate names is left to
     * whoever reads this object.
     */
    private String authors;// 作者 string 按逗号分隔
    private String categoryName; // 书籍小类名称
    private String categoryUrl;//书籍小类地址
    /**
     * Its accessors are isCategory270 and setCategory270. isSerial follows the same pattern, with
     * isSerial and setSerial.
     */
    private boolean isCategory270;//是否是270小类
    private String coverImage;// 封面图 string
    /**
     * These counts are strings, not numbers. A caller that needs arithmetic must parse them and
     * handle a null or non-numeric value.
     */
    private String numOfChars;// 字符总数 string
    private String intro;// 摘要介绍 string
    private String totalView;// 总浏览人次 string
    private String commentCount;// 总评论数量 string
    private String bookPartsCount;// 总章节数量 string
    /**
     * Kept as a string, as received; no date parsing happens here.
     */
    private String newPartUpdateDate;// 最新章节更新时间
    /**
     * Links are stored exactly as received. Unlike chapter links in BatchDownloadListResultInfo,
     * no domain is added here.
     */
    private String hbookDetailUrl;//书籍详情页地址
    private boolean isSerial; // 是否连载
    private String copyrightOwner;//作品版权方

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getNumOfChars() {
        return numOfChars;
    }

    public void setNumOfChars(String numOfChars) {
        this.numOfChars = numOfChars;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTotalView() {
        return totalView;
    }

    public void setTotalView(String totalView) {
        this.totalView = totalView;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getBookPartsCount() {
        return bookPartsCount;
    }

    public void setBookPartsCount(String bookPartsCount) {
        this.bookPartsCount = bookPartsCount;
    }

    public String getNewPartUpdateDate() {
        return newPartUpdateDate;
    }

    public void setNewPartUpdateDate(String newPartUpdateDate) {
        this.newPartUpdateDate = newPartUpdateDate;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    public String getCopyrightOwner() {
        return copyrightOwner;
    }

    public void setCopyrightOwner(String copyrightOwner) {
        this.copyrightOwner = copyrightOwner;
    }

    public String getHbookDetailUrl() {
        return hbookDetailUrl;
    }

    public void setHbookDetailUrl(String hbookDetailUrl) {
        this.hbookDetailUrl = hbookDetailUrl;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public boolean isShowEpisode() {
        return showEpisode;
    }

    public void setShowEpisode(boolean showEpisode) {
        this.showEpisode = showEpisode;
    }

    public boolean isCategory270() {
        return isCategory270;
    }

    public void setCategory270(boolean category270) {
        isCategory270 = category270;
    }
}
