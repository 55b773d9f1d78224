/*
 * A bookshelf folder's numeric id and name. There is no no-argument constructor, so both must be
 * given at construction; setters can change them later.
 */
package com.tallatix.android.model;

/**
 * 书架文件夹信息
 *
 */
public class FolderInfo {
	private int folderId;// 文件夹ID
	private String folderName;// 文件夹名称

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public FolderInfo(int folderId, String folderName) {
		this.folderId = folderId;
		this.folderName = folderName;
	}
}
