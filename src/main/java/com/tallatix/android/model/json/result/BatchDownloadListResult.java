/*
 * Holds the result of a batch-download chapter list request: the book, the chapters returned this
 * time, the domain for their links, a discount list, the account's tadou and taquan balances, and
 * several flags. It is a plain data holder and does nothing with its values. Putting the domain in
 * front of each chapter link is left to getChapterUrl(domain) or addChapterUrlDomain in
 * BatchDownloadListResultInfo.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;

import java.util.List;

/**
 * 下载列表数据
 */

public class BatchDownloadListResult {
    /**
     * 1元优惠顶部浮层是否显示
     */
    private int isShow1yuanDialog;

    private BookInfo bookInfo;// 书籍基本信息

    private List<BatchDownloadListResultInfo> chapters;// 本次返回下载章节信息

    private String domain;// 章节链接域名

    private boolean isActivity;// 是否参与活动

    private List<BatchDownloadListResultDiscounts> discounts;// 优惠列表

    private int tadou;// 当前账号拥有的塔豆

    private int taquan;// 当前账号拥有的塔券

    /**
     * Unlike most flags here, this one starts true, so it reads true until a setter changes it.
     */
    private boolean oneYuan = true; // 是否1元原创书籍 true(默认) 是一元原创 false 不是一元原创

    /**
     * Also starts true, which is the same default as oneYuan.
     */
    private boolean isBaoYue = true; // 是否包月 true(默认) 是包月 false 不是包月

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public List<BatchDownloadListResultInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<BatchDownloadListResultInfo> chapters) {
        this.chapters = chapters;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public List<BatchDownloadListResultDiscounts> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<BatchDownloadListResultDiscounts> discounts) {
        this.discounts = discounts;
    }

    public int getTadou() {
        return tadou;
    }

    public void setTadou(int tadou) {
        this.tadou = tadou;
    }

    public int getTaquan() {
        return taquan;
    }

    public void setTaquan(int taquan) {
        this.taquan = taquan;
    }

    public boolean isOneYuan() {
        return oneYuan;
    }

    public void setOneYuan(boolean oneYuan) {
        this.oneYuan = oneYuan;
    }

    public boolean isBaoYue() {
        return isBaoYue;
    }

    public void setBaoYue(boolean baoYue) {
        isBaoYue = baoYue;
    }

    public int getIsShow1yuanDialog() {
        return isShow1yuanDialog;
    }

    public void setIsShow1yuanDialog(int isShow1yuanDialog) {
        this.isShow1yuanDialog = isShow1yuanDialog;
    }
}
