package com.tallatix.android.model;

import java.io.Serializable;

/**
 * @Description:  获取书籍尾页信息的信息的类集合
 */
public class BookEndInfo implements Serializable {

	/**
	 * 尾页集合信息
	 */
	private static final long serialVersionUID = 1L;
	private String title = "";// 尾页显示标题
	private String content = "";// 尾页显示内容
	private boolean isCopyRight = false;// 是否签约作者
	private boolean serial;// 是否连载书籍
	private String rewardURL = "";// 签约作者打赏地址
	private String adInfo = "";// 书籍尾页广告

	public void setCopyRight(boolean value) {
		isCopyRight = value;
	}

	public boolean getCopyRight() {
		return isCopyRight;
	}

	public void setRewardUrl(String value) {
		rewardURL = value;
	}

	public String getRewardUrl() {
		return rewardURL;
	}

	public void setBookEndAdInfo(String value) {
		adInfo = value;
	}

	public String getBookEndAdInfo() {
		return adInfo;
	}

	/**
	 * The BookEndAd title and content accessors read and write the title and content fields; only
	 * getBookEndAdInfo and setBookEndAdInfo use the adInfo field.
	 */
	public void setBookEndAdTitle(String value) {
		title = value;
	}

	public String getBookEndAdTitle() {
		return title;
	}

	public void setBookEndAdContent(String value) {
		content = value;
	}

	public String getBookEndAdContent() {
		return content;
	}

	public boolean isSerial() {
		return serial;
	}

	public void setSerial(boolean serial) {
		this.serial = serial;
	}

}
