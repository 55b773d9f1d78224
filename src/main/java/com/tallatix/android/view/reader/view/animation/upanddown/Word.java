/*
 * Writes text, x and width to a Parcel and reads them back in that order; CREATOR rebuilds a Word
 * through the Parcel constructor.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行里的一个字（或一个英文单词）：文字、横坐标和宽度。
 */
public class Word implements Parcelable {

    public static final Parcelable.Creator<Word> CREATOR = new WordCreator();

    public String text;
    public int x;
    public int width;

    public Word() {
    }

    /**
     * The read order must match writeToParcel exactly, or the fields come back in the wrong
     * places.
     */
    Word(Parcel in) {
        text = in.readString();
        x = in.readInt();
        width = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(x);
        dest.writeInt(width);
    }

    static class WordCreator implements Parcelable.Creator<Word> {
        @Override
        public Word createFromParcel(Parcel source) {
            return new Word(source);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    }
}
