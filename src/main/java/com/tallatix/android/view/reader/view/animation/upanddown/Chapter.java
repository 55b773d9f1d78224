/*
 * Parcelable chapter entry for the up-and-down mode. getIndex returns chapterNum, while
 * getChapterId and getKey both return chapterId, so chapters are grouped by the server id and
 * ordered by their number.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上下滚动里的一章：章号、章节号（服务器的 id）、章名和字数。
 */
public class Chapter implements Parcelable {

    public static final Parcelable.Creator<Chapter> CREATOR = new ChapterCreator();

    public String chapterName;
    public int chapterNum;
    public String chapterId;
    /** 章节的字数 */
    public int size;
    /** 本章的段评数 */
    int teaseCount;

    public Chapter(String name, int num, String id) {
        this.chapterName = name;
        this.chapterNum = num;
        this.chapterId = id;
    }

    /**
     * Field order must match writeToParcel: name, number, id, size, then tease count.
     */
    Chapter(Parcel in) {
        chapterName = in.readString();
        chapterNum = in.readInt();
        chapterId = in.readString();
        size = in.readInt();
        teaseCount = in.readInt();
    }

    public int getIndex() {
        return chapterNum;
    }

    public String getChapterId() {
        return chapterId;
    }

    /** 段评按章节号分组 */
    public String getKey() {
        // Two chapters with the same chapterId share a key even when their numbers differ.
        return chapterId;
    }

    public int getTeaseCount() {
        return teaseCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterName);
        dest.writeInt(chapterNum);
        dest.writeString(chapterId);
        dest.writeInt(size);
        dest.writeInt(teaseCount);
    }

    static class ChapterCreator implements Parcelable.Creator<Chapter> {
        @Override
        public Chapter createFromParcel(Parcel source) {
            return new Chapter(source);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    }
}
