/*
 * Profile of a user on a space page: social account strings, level, tadou, image, status, VIP
 * level and icon, nickname, id, medal list, phone and a profile-complete flag. UserSpaceData and
 * OtherUserSpaceData each hold one. Two getters pass their value through AppUtil.formatImageUrl;
 * the others return fields as set.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.AppUtil;

import java.util.List;

public class UserSpaceMap {
	/**
	 * The three social account fields are plain strings with no format applied by this class.
	 */
	private String sina_weibo;
	private String tecent_qq;
	private String tecent_wx;
	/**
	 * The numbers are boxed Integers, so each reads null when never set, except isPerfect, which
	 * starts at 0; unboxing a null one into an int throws NullPointerException.
	 */
	private Integer growUpLev;
	private Integer tadou;
	private String userImage;
	private Integer userStatus;//0:正常 1：异常；2:账号限制
	private Integer vipLevel;
	private String nickName;
	private String vipIcon;
	private Integer userId;//用户ID
	private List<UserSpaceMedals> lstMedals;//勋章列表
	private String cellPhone;
	private Integer isPerfect = 0;//个人资料是否完善 0：不完善  1：完善

	/**
	 * Can still return null after setIsPerfect(null); the 0 default only covers a field never set.
	 */
	public Integer getIsPerfect() {
		return isPerfect;
	}

	public void setIsPerfect(Integer isPerfect) {
		this.isPerfect = isPerfect;
	}

	public Integer getGrowUpLev() {
		return growUpLev;
	}

	public void setGrowUpLev(Integer growUpLev) {
		this.growUpLev = growUpLev;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	/**
	 * Returns the stored value passed through AppUtil.formatImageUrl, so it may differ from what
	 * setUserImage stored; the raw value has no getter.
	 */
	public String getUserImage() {
		return AppUtil.formatImageUrl(userImage);
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public Integer getTadou() {
		return tadou;
	}

	public void setTadou(Integer tadou) {
		this.tadou = tadou;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getSina_weibo() {
		return sina_weibo;
	}

	public void setSina_weibo(String sina_weibo) {
		this.sina_weibo = sina_weibo;
	}

	public String getTecent_qq() {
		return tecent_qq;
	}

	public void setTecent_qq(String tecent_qq) {
		this.tecent_qq = tecent_qq;
	}

	public String getTecent_wx() {
		return tecent_wx;
	}

	public void setTecent_wx(String tecent_wx) {
		this.tecent_wx = tecent_wx;
	}

	public List<UserSpaceMedals> getLstMedals() {
		return lstMedals;
	}

	public void setLstMedals(List<UserSpaceMedals> lstMedals) {
		this.lstMedals = lstMedals;
	}

	/**
	 * Formats the icon through AppUtil.formatImageUrl in the same way as getUserImage, so the
	 * stored raw value is not returned directly.
	 */
	public String getVipIcon() {
		return AppUtil.formatImageUrl(vipIcon);
	}

	public void setVipIcon(String vipIcon) {
		this.vipIcon = vipIcon;
	}
}
