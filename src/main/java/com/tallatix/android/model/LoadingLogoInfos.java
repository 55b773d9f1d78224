/*
 * Response of the startup image request: a server status and a list of LoadingLogoInfo entries,
 * each describing one image, its display window and duration, and the link opened on tap.
 */
package com.tallatix.android.model;

import java.util.List;

/**
 * 启动页图片列表
 *
 */
public class LoadingLogoInfos {
	private ResponseInfo responseInfo;
	private List<LoadingLogoInfo> infos;// 图片列表

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	public List<LoadingLogoInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<LoadingLogoInfo> infos) {
		this.infos = infos;
	}

	/**
	 * Static, so entries can be created on their own without an enclosing response object.
	 */
	public static class LoadingLogoInfo {
		private String logoName;// 图片名称
		private String logoUrl;// 图片地址
		/**
		 * Start, stop and display duration are all kept as strings; nothing is parsed or
		 * range-checked here.
		 */
		private String logoStartTime;// 开始展示时间
		private String logoStopTime;// 结束展示时间
		private String logoDisplayTime;// 展示时长
		private String visitLink;// 点击跳转地址

		public String getLogoName() {
			return logoName;
		}

		public void setLogoName(String logoName) {
			this.logoName = logoName;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}

		public String getLogoStartTime() {
			return logoStartTime;
		}

		public void setLogoStartTime(String logoStartTime) {
			this.logoStartTime = logoStartTime;
		}

		public String getLogoStopTime() {
			return logoStopTime;
		}

		public void setLogoStopTime(String logoStopTime) {
			this.logoStopTime = logoStopTime;
		}

		public String getLogoDisplayTime() {
			return logoDisplayTime;
		}

		public void setLogoDisplayTime(String logoDisplayTime) {
			this.logoDisplayTime = logoDisplayTime;
		}

		public String getVisitLink() {
			return visitLink;
		}

		public void setVisitLink(String visitLink) {
			this.visitLink = visitLink;
		}
	}
}
