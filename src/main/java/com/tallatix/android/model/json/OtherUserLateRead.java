/*
 * One recently read book shown on another user's space: id, title, authors, intro, cover and the
 * title of the newest chapter. All six are plain Strings, stored and returned unchanged, and each
 * is null until set.
 */
package com.tallatix.android.model.json;

/**
 * 他人空间最近阅读的书籍
 *
 */
public class OtherUserLateRead {
	private String id;
	private String title;
	private String authors;
	private String intro;
	private String coverImage;
	/**
	 * Holds a chapter title, not a chapter id.
	 */
	private String newPartTitle;// 最新章节

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getNewPartTitle() {
		return newPartTitle;
	}

	public void setNewPartTitle(String newPartTitle) {
		this.newPartTitle = newPartTitle;
	}
}
