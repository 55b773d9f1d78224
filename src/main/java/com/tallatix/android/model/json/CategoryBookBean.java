/*
 * One book in a category listing: id, title, authors, intro, popularity, character count, tags and
 * cover, all stored as Strings. The only logic is isAuthorsEmpty, which lets callers test for a
 * missing author without their own null check.
 */
package com.tallatix.android.model.json;

import android.text.TextUtils;

/**
 * 分类书籍列表中的书籍
 *
 */
public class CategoryBookBean {
	private String bookId;// 书籍ID
	private String title;// 书名
	private String authors;// 作者
	private String intro;// 简介
	/**
	 * Counts such as popularity and character count are Strings, so they are kept as given and
	 * never parsed here.
	 */
	private String numOfPopularity;// 人气
	private String numOfChars;// 字数
	private String tags;// 标签
	private String coverImage;// 封面

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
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

	public String getNumOfPopularity() {
		return numOfPopularity;
	}

	public void setNumOfPopularity(String numOfPopularity) {
		this.numOfPopularity = numOfPopularity;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public void setNumOfChars(String numOfChars) {
		this.numOfChars = numOfChars;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	/**
	 * 作者是否为空
	 */
	public boolean isAuthorsEmpty() {
		// TextUtils.isEmpty is true for null or "", but false for "  ", so an author made only of
		// spaces counts as present.
		return TextUtils.isEmpty(authors);
	}
}
