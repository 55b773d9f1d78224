/*
 * File upload request. The File to send goes in file, and the reply is read from data as
 * UserProfileData; both are null until set.
 */
package com.tallatix.android.model.json;

import java.io.File;

/**
 * 文件上传
 *
 */
public class FileUploadBean extends BaseBeen {
	private File file;// 上传的文件
	private UserProfileData data;

	public FileUploadBean() {
		super();
		super.setUrl("/ci/upload/file");
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public UserProfileData getData() {
		return data;
	}

	public void setData(UserProfileData data) {
		this.data = data;
	}
}
