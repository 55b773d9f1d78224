/*
 * Carries one book comment: its id, the nickname and head image, the text, the submit time, and
 * flags for author, pinned, hot and highlighted. It also holds tadou tipped, like and reply
 * counts, a like state, the user id, and whether it belongs to the logged-in user. Every getter
 * returns its field as stored, except the head image, which is passed through
 * AppUtil.formatImageUrl on each read.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.AppUtil;

/**
 * 书籍评论Json数据
 */
public class CommentInfo {
    /*评论id*/
    private String commentId;
    /*昵称*/
    private String nickname;
    /*是否是作者*/
    private boolean isAuthor;
    /*评论内容*/
    private String comment;
    /*头像地址*/
    private String userHeadImage;
    /*是否置顶*/
    private boolean isTop;
    /*是否热评*/
    private boolean isTip;
    /*是否高亮热评*/
    private boolean isHighLight;
    /*被打赏的塔豆数*/
    private int tipTadou;
    /*评论提交时间*/
    private String submitDate;
    /**
     * zanStatus is a separate flag, and setting it does not change zanCount, so both must be
     * updated together.
     */
    private int zanCount;//点赞数
    private int replyCount;//回复数
    private boolean zanStatus;//点赞状态
    private String userId;
    /**
     * Set as given; the class never compares userId with anyone, so this flag and userId are
     * independent of each other.
     */
    private boolean isLoginUser; //是否是当前用户
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserHeadImage() {
        // The field keeps the raw value from setUserHeadImage, and formatting happens on every
        // read, so the stored field and this getter's result can differ.
        return AppUtil.formatImageUrl(userHeadImage);
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public int getTipTadou() {
        return tipTadou;
    }

    public void setTipTadou(int tipTadou) {
        this.tipTadou = tipTadou;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean isZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(boolean zanStatus) {
        this.zanStatus = zanStatus;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLoginUser() {
        return isLoginUser;
    }

    public void setLoginUser(boolean loginUser) {
        isLoginUser = loginUser;
    }
}
