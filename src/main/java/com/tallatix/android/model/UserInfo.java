/*
 * Serializable holder for the signed-in user's account data: credentials, a server serial number,
 * balance and record strings, nickname, binding state, several URLs and a session id. Most values
 * live only in the instance, but the guide and forgot-password URLs are read from and written to
 * AppPreferences on every call, so they carry over between instances and their fields only cache
 * the last read. getNickname falls back to the username and then to a string resource, while
 * getNickname_or returns the raw field.
 */
package com.tallatix.android.model;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.lightnovel.R;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class UserInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field layout remains compatible.
     */
    private static final long serialVersionUID = 1290940582791870192L;
    private ResponseInfo responseInfo;

	private String username = "";// 用户名
	private String password = "";// 密码
	private String serialNumber = "";// 服务端返回的
	private String accountBalance = "";// 账户余额
	private String rechargeRecords = "";// 充值记录
	private String consumptionRecords = "";// 消费记录

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public UserInfo() {

	}

	public UserInfo(String name, String psw) {
		this.username = name;
		this.password = psw;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getRechargeRecords() {
		return rechargeRecords;
	}

	public void setRechargeRecords(String rechargeRecords) {
		this.rechargeRecords = rechargeRecords;
	}

	public String getConsumptionRecords() {
		return consumptionRecords;
	}

	public void setConsumptionRecords(String consumptionRecords) {
		this.consumptionRecords = consumptionRecords;
	}
	
	private String rechargeUrl = "";// 充值页面

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public void setRechargeUrl(String rechargeUrl) {
		this.rechargeUrl = rechargeUrl;
	}
	
	//用户昵称
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	//如果昵称为空，则用账号名替换，账号名也为空时用默认昵称
	public String getNickname() {
		// For example, an empty nickname with username "reader01" returns "reader01", and when
		// both are empty the default nickname string resource is loaded through
		// ApplicationData.instance, which must already be set.
		if(nickname == null || nickname.length() == 0){
			if(username == null || username.length() == 0){
				return ApplicationData.instance.getString(R.string.nicknamedefault);
			}else{
				return username;
			}
		}else{
			return nickname;
		}
	}

	/**
	 * Returns the stored nickname without any fallback, so it can be "" or whatever was last set,
	 * including null.
	 */
	public String getNickname_or() {
		return nickname;
	}
	
	private String nickname = "";//昵称
	
	//绑定状态
	private String isBunding = "";
	public String getIsBunding() {
		return isBunding;
	}

	public void setIsBunding(String isBunding) {
		this.isBunding = isBunding;
	}
	
	private String content = "";
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	//绑定用户中心
	private String myAccountURL = "";
	public String getAccountURL() {
		return myAccountURL;
	}

	public void setAccountURL(String accountURL) {
		this.myAccountURL = accountURL;
	}
	
	//新浪微博accessToken
	private String accessToken = "";
	public String getSinaAccessToken() {
		return accessToken;
	}

	public void setSinaAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	//引导用户注册页面
	private String guideCmsUrl;

	public String getGuideCmsUrl() {
		// Reads the preference key "regsterCmsUrl" on every call, with a fixed default when it is
		// unset; the field only holds the last value read.
		guideCmsUrl = AppPreferences.getAppFlag("regsterCmsUrl", "http://www.baidu.com");
		return guideCmsUrl;
	}

	public void setGuideCmsUrl(String regsterCmsUrl) {
		// Writes to the preference rather than to the field, so the next getGuideCmsUrl call
		// returns the new value.
		AppPreferences.setAppFlag("regsterCmsUrl", regsterCmsUrl);
	}
	
	//忘记密码页面
	private String forgotPsdUrl;

	public String getForgotPsdUrl() {
		// Read fresh from preferences each time, returning "" when the key has never been set.
		forgotPsdUrl = AppPreferences.getAppFlag("forgotPsdUrl", "");
		return forgotPsdUrl;
	}

	public void setForgotPsdUrl(String forgotPsdUrl) {
		AppPreferences.setAppFlag("forgotPsdUrl", forgotPsdUrl);
	}

	private String sessionId;//会话Id

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * An int flag rather than a boolean; it stays 0 until it is set.
	 */
	private int isShowFreePeriodDialog; //是否显示免流量弹窗

	public int getIsShowFreePeriodDialog() {
		return isShowFreePeriodDialog;
	}

	public void setIsShowFreePeriodDialog(int isShowFreePeriodDialog) {
		this.isShowFreePeriodDialog = isShowFreePeriodDialog;
	}

	private int freePeriodDays;//剩余免流量天数

	public int getFreePeriodDays() {
		return freePeriodDays;
	}

	public void setFreePeriodDays(int freePeriodDays) {
		this.freePeriodDays = freePeriodDays;
	}
}
