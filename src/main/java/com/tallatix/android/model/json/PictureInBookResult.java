/*
 * Holds a book's episodes as picture resources in a LinkedList of PictureInBook items. The outer
 * class only wraps that list. Each item holds a resource URL, its md5 string, a narrow image
 * string and an integer resource type.
 */
package com.tallatix.android.model.json;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 以图册封装书籍的吐司信息
 */
public class PictureInBookResult {

	private LinkedList<PictureInBook> bookEpisodes;

	public LinkedList<PictureInBook> getBookEpisodes() {
		return bookEpisodes;
	}

	public void setBookEpisodes(LinkedList<PictureInBook> bookEpisodes) {
		this.bookEpisodes = bookEpisodes;
	}

	/**
	 * Implements Serializable, unlike the outer class, so one item can be serialized on its own
	 * without the list around it.
	 */
	public static class PictureInBook implements Serializable {
		private String resourceUrl;
		private String md5;
		private String narrowImage;
		private int resourceType;

		public String getResourceUrl() {
			return resourceUrl;
		}

		public void setResourceUrl(String resourceUrl) {
			this.resourceUrl = resourceUrl;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getNarrowImage() {
			return narrowImage;
		}

		public void setNarrowImage(String narrowImage) {
			this.narrowImage = narrowImage;
		}

		public int getResourceType() {
			return resourceType;
		}

		public void setResourceType(int resourceType) {
			this.resourceType = resourceType;
		}
	}

}
