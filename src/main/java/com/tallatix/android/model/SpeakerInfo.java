/*
 * One downloadable text-to-speech voice: its id, name, size and download link, plus download
 * progress and whether it is already downloaded.
 */
package com.tallatix.android.model;

/**
 * 朗读插件(发音人)信息
 *
 */
public class SpeakerInfo {
	private String ID;// 发音人ID
	private String name;// 名称
	private long size;// 大小
	private String downLoadUrl;// 下载地址
	/**
	 * No range is enforced; the setter stores any int.
	 */
	private int percent;// 下载进度
	private boolean download;// 是否已下载

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}
}
