/*
 * One book role picture entry: ids, role name, category, title, intro, thumbnail and original
 * image strings, pop view, popularity and like data, plus new and liked flags. RoleData carries it
 * both in its list and as a single item. It has no logic beyond getters and setters.
 */
package com.tallatix.android.model.json;

public class RoleDetailData {
	/**
	 * Every field except the last two is a String, so ids and counts arrive as text and must be
	 * parsed before any comparison or arithmetic.
	 */
	private String id;
	private String bookId;
	private String roleName;
	private String categoryId;//"头像类型：1-情感本原,2-逻辑本质,3-生活模式,4-宇宙洪荒',
	private String title;
	private String intro;
	private String thumbnailImageView;
	private String originalImageView;
	private String popView;
	private String numOfChars;//"人气指数"
	/**
	 * The hot marker is a String, while the new and liked markers below are booleans, so a check
	 * on isHot compares text.
	 */
	private String isHot;
	/**
	 * The like count is held as a String; code that changes it after a like must parse it, add to
	 * it and store it back as text.
	 */
	private String zanCount;
	/**
	 * The two flags are primitive booleans, so they read false when never set.
	 */
	private boolean isNew;
	private boolean isZan;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isZan() {
		return isZan;
	}

	public void setZan(boolean isZan) {
		this.isZan = isZan;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public void setNumOfChars(String numOfChars) {
		this.numOfChars = numOfChars;
	}

	public String getThumbnailImageView() {
		return thumbnailImageView;
	}

	public void setThumbnailImageView(String thumbnailImageView) {
		this.thumbnailImageView = thumbnailImageView;
	}

	public String getOriginalImageView() {
		return originalImageView;
	}

	public void setOriginalImageView(String originalImageView) {
		this.originalImageView = originalImageView;
	}

	public String getPopView() {
		return popView;
	}

	public void setPopView(String popView) {
		this.popView = popView;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZanCount() {
		return zanCount;
	}

	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	
	
	
	
}
