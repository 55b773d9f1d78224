/*
 * A comment of the user's own, carrying CommentInfo's fields plus the book it belongs to: id,
 * title, author, cover, length and tags.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 我的书评(带书籍信息)
 *
 */
public class CommentMyInfo extends CommentInfo {
	private String bookId;
	private String bookTitle;// 书名
	private String author;// 作者
	private String coverImage;// 封面
	/**
	 * numOfChars is a String, so any number formatting comes with the data rather than from this
	 * class.
	 */
	private String numOfChars;// 字数
	/**
	 * Tags reuse LabelResultInfo, which is Parcelable, although this class itself is not.
	 */
	private List<LabelResultInfo> tags;// 标签

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public void setNumOfChars(String numOfChars) {
		this.numOfChars = numOfChars;
	}

	public List<LabelResultInfo> getTags() {
		return tags;
	}

	public void setTags(List<LabelResultInfo> tags) {
		this.tags = tags;
	}
}
