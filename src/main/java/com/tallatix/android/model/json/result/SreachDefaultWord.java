/*
 * Holds a default word, a default LabelResultInfo, and a link with its title, and can be passed
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: link, link title, word, then the LabelResultInfo. Parcel data carries no field
 * names, so any change to one side must be mirrored in the other.
 */
package com.tallatix.android.model.json.result;

import android.os.Parcel;
import android.os.Parcelable;

public class SreachDefaultWord implements Parcelable {
	private String defaultWord;
	private LabelResultInfo defaultTags;
    private String defaultLinkTitle;
	private String defaultLink;

    public String getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public LabelResultInfo getDefaultTags() {
        return defaultTags;
    }

    public void setDefaultTags(LabelResultInfo defaultTags) {
        this.defaultTags = defaultTags;
    }

    public String getDefaultLinkTitle() {
        return defaultLinkTitle;
    }

    public void setDefaultLinkTitle(String defaultLinkTitle) {
        this.defaultLinkTitle = defaultLinkTitle;
    }

    public String getDefaultLink() {
        return defaultLink;
    }

    public void setDefaultLink(String defaultLink) {
        this.defaultLink = defaultLink;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultLink);
        dest.writeString(defaultLinkTitle);
        dest.writeString(defaultWord);
        dest.writeParcelable(defaultTags, flags);
    }
    /**
     * Android finds this public static CREATOR field by name when rebuilding the object, and it
     * delegates to the package-private Parcel constructor.
     */
    public static final Creator<SreachDefaultWord> CREATOR = new Creator<SreachDefaultWord>() {
        @Override
        public SreachDefaultWord createFromParcel(Parcel source) {
            return new SreachDefaultWord(source);
        }

        @Override
        public SreachDefaultWord[] newArray(int size) {
            return new SreachDefaultWord[size];
        }
    };
    SreachDefaultWord(Parcel in) {
        defaultLink = in.readString();
        defaultLinkTitle = in.readString();
        defaultWord = in.readString();
        // readParcelable needs LabelResultInfo's class loader to rebuild the nested object.
        defaultTags = in.readParcelable(LabelResultInfo.class.getClassLoader());
    }
}
