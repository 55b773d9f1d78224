/*
 * Holds the result of checking whether a book can be read free and whether the user has a monthly
 * plan. Unlike the request beans here, it extends nothing and sets no URL.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.ResponseInfo;

/**
 * 检查终极版免费时长及是否为包月用户
 * 
 *
 */
public class CheckBookisFree {
	/**
	 * Public and also wrapped by a getter and setter, so callers can reach it either way.
	 */
	public ResponseInfo responseInfo;//状态
	private String canRead;
	private boolean isBaoYue;
	private boolean oneYuan;
	
	
	
	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}
	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
	public String getCanRead() {
		return canRead;
	}
	public void setCanRead(String canRead) {
		this.canRead = canRead;
	}
	public boolean isBaoYue() {
		return isBaoYue;
	}
	public void setBaoYue(boolean isBaoYue) {
		this.isBaoYue = isBaoYue;
	}
	public boolean isOneYuan() {
		return oneYuan;
	}
	public void setOneYuan(boolean oneYuan) {
		this.oneYuan = oneYuan;
	}
	
	
}
