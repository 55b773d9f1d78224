/*
 * Plain data object for a monthly-payment bottom dialog: the price, one int flag per payment
 * method saying whether that method is shown, and the chapter number where consumption starts. The
 * fields are declared after their accessors and have no initialisers, so each reads 0 until it is
 * set.
 */
package com.tallatix.android.model;

@SuppressWarnings({"unused"})
public class MonthPayBottomDialog {
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    // Each show flag is an int rather than a boolean, and no meaning for its values is enforced
    // here.
    public int getIsShowWechat() {
        return isShowWechat;
    }

    public void setIsShowWechat(int isShowWechat) {
        this.isShowWechat = isShowWechat;
    }

    public int getIsShowAliPay() {
        return isShowAliPay;
    }

    public void setIsShowAliPay(int isShowAliPay) {
        this.isShowAliPay = isShowAliPay;
    }

    public int getIsShowQQPay() {
        return isShowQQPay;
    }

    public void setIsShowQQPay(int isShowQQPay) {
        this.isShowQQPay = isShowQQPay;
    }

    /**
     * 包月价格
     */
    private int money;
    /**
     * 微信支付是否显示
     */
    private int isShowWechat;
    /**
     * 支付宝支付是否显示
     */
    private int isShowAliPay;
    /**
     * QQ支付是否显示
     */
    private int isShowQQPay;

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    /**
     * 消费章节开始
     */
    private int chapterNum;
}
