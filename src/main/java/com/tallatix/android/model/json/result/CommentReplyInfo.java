/*
 * Plain data holder for one reply in a comment thread. It stores the reply id, nickname, avatar,
 * text and submit time, the like count and like state, the replier's user id, and two flags:
 * whether the replier is the author and whether they are the logged-in user. Every getter returns
 * its field unchanged except the avatar getter.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.AppUtil;

public class CommentReplyInfo {
    private String id;                           //评论ID
    private String nickname;                     //用户昵称
    private boolean isAuthor;                    //是否是作者
    private String content;                      //评论内容
    private String userHeadImage;                //用户头像地址
    private String submitDate;                   //评论时间
    /**
     * zanCount and zanStatus are stored independently, and neither setter updates the other. Code
     * that toggles a like must change both to keep them consistent.
     */
    private int zanCount;                        //当前楼层赞的数量
    private boolean zanStatus;                   //用户是否赞
    private String userId;                       //当前楼层用户id
    private boolean isLoginUser;                 //是否是当前用户

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	/**
	 * The accessor pair is isAuthor/setAuthor rather than getIsAuthor/setIsAuthor, and isLoginUser
	 * follows the same pattern.
	 */
	public void setAuthor(boolean isAuthor) {
		this.isAuthor = isAuthor;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserHeadImage() {
		// The stored value is passed through AppUtil.formatImageUrl on every read, so the getter
		// never returns the raw field and setting then getting does not give back the same string.
		return AppUtil.formatImageUrl(userHeadImage);
	}
	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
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
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public boolean isLoginUser() {
		return isLoginUser;
	}
	public void setLoginUser(boolean isLoginUser) {
		this.isLoginUser = isLoginUser;
	}
}
