/*
 * A book tag that can be passed between Android components as a Parcelable.
 */
package com.tallatix.android.model.json.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签
 *
 */
public class LabelResultInfo implements Parcelable {
	private String id;// 标签ID
	private String name;// 标签名称
	private String tagUrl;// 标签地址

	public LabelResultInfo() {
	}

	/**
	 * Reads in the same order that writeToParcel writes (id, name, tagUrl); changing one order
	 * without the other mixes up the fields.
	 */
	protected LabelResultInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
		tagUrl = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<LabelResultInfo> CREATOR = new Creator<LabelResultInfo>() {
		@Override
		public LabelResultInfo createFromParcel(Parcel in) {
			return new LabelResultInfo(in);
		}

		@Override
		public LabelResultInfo[] newArray(int size) {
			return new LabelResultInfo[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(tagUrl);
	}
}
