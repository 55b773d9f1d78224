/*
 * Images for a packet's sealed and opened states, plus an optional link.
 */
package com.tallatix.android.model.json.result;

import android.text.TextUtils;

/**
 * 红包图片
 *
 */
public class RedPaperBitmap {
	private String sealPic;// 未打开的红包图片
	private String openPic;// 打开的红包图片
	private String hrefText;// 链接文字
	private String href;// 链接地址

	public String getSealPic() {
		return sealPic;
	}

	public void setSealPic(String sealPic) {
		this.sealPic = sealPic;
	}

	public String getOpenPic() {
		return openPic;
	}

	public void setOpenPic(String openPic) {
		this.openPic = openPic;
	}

	public String getHrefText() {
		return hrefText;
	}

	public void setHrefText(String hrefText) {
		this.hrefText = hrefText;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	/**
	 * 是否有链接
	 */
	public boolean haseUrl() {
		// True only when href is non-null and non-empty. hrefText is not checked, so a link may
		// have no label and a label may have no link.
		return !TextUtils.isEmpty(href);
	}
}
