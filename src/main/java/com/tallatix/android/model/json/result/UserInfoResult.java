/*
 * Holds the current user's profile state and builds the app's account-related page URLs. The
 * constructor creates the UserMap, Privelege and NoticeData holders with their defaults. A fresh
 * object therefore reads as logged out (userStatus 0), with privilege status -1 and empty notice
 * text. Each URL getter passes a relative path, either a default here or one stored in a nested
 * holder, through AppUtil.buildUrl at call time.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.AppUtil;

public class UserInfoResult {

	// 登录状态未登录
	public static final int LOGIN_STATUS_LOGOUT = 0;
	
	// 登录状态已登录
	public static final int LOGIN_STATUS_LOGIN = 1;
	
	// 特权状态未知
	public static final int PRIVILEGE_NONE = -1;
	
	public static final String USER_INFO = "UserInfoLayout_USER_INFO";
	
	/**
	 * status starts at PRIVILEGE_NONE, and the URL field is package-private with no setter in this
	 * class.
	 */
	public static class Privelege{
		public int status = PRIVILEGE_NONE;
		String privelegeUrl = "/android/privilege/?v=6.3.20.12&apiSkin=null";
	}

	public static class NoticeData{
		
		public String notice = "";
		String noticeUrl = "";
	}

	public static class UserMap{
		
		public String nickName = ""; 
		public int tadou = 0; 
		public int taquan = 0;
		public String userImage = "";
		int userStatus = LOGIN_STATUS_LOGOUT;
		public int vipLevel = 0;
		public int userId = -1;
		public int growUpLev = 1;		//成长值
		public int showGrowDialog = -1;//是否显示成长值的对话框
		public int score = 0;		//当前成长值的分数
		/**
		 * Unlike the outer URL fields, accountUrl, userProfileUrl and privelegeUrl carry a fixed
		 * version in the query rather than AppUtil.getVersionName().
		 */
		String accountUrl = "/android/account/?v=6.3.20.12&apiSkin=null";
		String userProfileUrl = "/android/profile/?v=6.3.20.12&apiSkin=null";
	}
	
	
	public UserMap userMap ; 
	public Privelege privelege ;
	public NoticeData noticeFrontMap;
	
	public String getMyCommentsUrl() {
		return AppUtil.buildUrl(myCommentsUrl);
	}

	public void setMyCommentsUrl(String myCommentsUrl) {
		this.myCommentsUrl = myCommentsUrl;
	}

	/**
	 * Field initializers like this one run before the constructor body, so
	 * AppUtil.getVersionName() is called each time an instance is created. The built path then
	 * stays fixed for that object.
	 */
	private String myCommentsUrl = "/android/my_comments/?v="+AppUtil.getVersionName()+"&apiSkin=null";

	private String attendanceGiftUrl = "/android/attendance_gift_show/?amp;pst=23&v="+AppUtil.getVersionName();
		
	private String highCommentsUrl = "/android/high_comments/?v="+AppUtil.getVersionName()+"&apiSkin=null";

	public String getGiftUrl(){
		return AppUtil.buildUrl(attendanceGiftUrl);
	}
	
	public String getCommentUrl(){
		return AppUtil.buildUrl(highCommentsUrl);
	}
	
	
	/**
	 * getAnnounceUrl and getNoticeUrl both read noticeFrontMap.noticeUrl, so they return the same
	 * result.
	 */
	public String getAnnounceUrl(){
		return AppUtil.buildUrl(noticeFrontMap.noticeUrl);
	}
	
	private String messageUrl = "/android/message/unread/?rtntag=1&v="+AppUtil.getVersionName()+"&apiSkin=null";
	
	public String getMessageUrl(){
		return AppUtil.buildUrl(messageUrl);
	}
	
	private String rechargeUrl = "/android/recharge_type/?v="+AppUtil.getVersionName()+"&apiSkin=null";
	
	public String getRechargeUrl(){
		return AppUtil.buildUrl(rechargeUrl);
	}
	
	
	public String getPrivelegeUrl() {
		return AppUtil.buildUrl(privelege.privelegeUrl);
	}
	
	public String getNoticeUrl() {
		return AppUtil.buildUrl(noticeFrontMap.noticeUrl);
	}
	
	public String getUserProfileUrl() {
		return AppUtil.buildUrl(userMap.userProfileUrl);
	}
	
	public String getAccountUrl() {
		return AppUtil.buildUrl(userMap.accountUrl);
	}
	
	public UserInfoResult(){
		userMap = new UserMap();
		privelege = new Privelege();
		noticeFrontMap = new NoticeData();
	}

	/**
	 * Only userStatus 1 counts as logged in. The default 0 and any other value read as logged out.
	 */
	public boolean isLogin() { 
		return userMap.userStatus == LOGIN_STATUS_LOGIN;
	}
	
	private String lastUnreadMessageTime = "";

	public String getLastUnreadMessageTime() {
		return lastUnreadMessageTime;
	}

	public void setLastUnreadMessageTime(String lastUnreadMessageTime) {
		this.lastUnreadMessageTime = lastUnreadMessageTime;
	}
	
	private String monthCardUrl = "/android/monthCardAction/?v="+AppUtil.getVersionName()+"&apiSkin=null&opType=monthCardPage";

	public String getMonthCardUrl() {
		return AppUtil.buildUrl(monthCardUrl);
	}

	public void setMonthCardUrl(String monthCardUrl) {
		this.monthCardUrl = monthCardUrl;
	}
}
