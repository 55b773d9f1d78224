/*
 * Describes an available app update. The status, force flag, notes and version are per-instance
 * fields. The package address and MD5 live in static fields shared by every instance, so setting
 * either one replaces the value seen everywhere in the process.
 */
package com.tallatix.android.model;

/**
 * 版本更新信息
 * 安装包地址和MD5只保存最近一次检查的结果, 供下载任务读取
 *
 */
public class UpdateInfo {
	/**
	 * Starts as an empty string rather than null, so a read before any check still returns a
	 * String.
	 */
	private static String src = "";// 安装包地址
	private static String MD5 = "";// 安装包MD5
	private ResponseInfo responseInfo;
	private boolean forceUpdate;// 是否强制更新
	private String updateInfo;// 更新说明
	private String updateVersion;// 新版本号

	public static String getSrc() {
		return src;
	}

	public static void setSrc(String src) {
		UpdateInfo.src = src;
	}

	public static String getMD5() {
		return MD5;
	}

	public static void setMD5(String MD5) {
		UpdateInfo.MD5 = MD5;
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}
}
