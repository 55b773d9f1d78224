/*
 * Parcelable description of a book for the up-and-down reading mode. Public fields carry the id,
 * text metadata, local file path and counts, and the getters turn null strings into empty ones.
 * isLocalBook decides between local and online from filePath alone.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 上下滚动里的一本书：在线书按书号找章节文件；本地书（filePath 不空）按 8192 字节分成虚拟章节。
 */
public class Book implements Parcelable {

    /**
     * Android needs this static CREATOR to rebuild a Book from a Parcel; it calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Book> CREATOR = new BookCreator();

    public String bookId;
    public String title;
    public String author;
    public String copyright;
    /** 本地文件路径，在线书为空 */
    public String filePath;
    /** 本地文件的字节数 */
    public int size;
    /** 本地文件的字数 */
    public int length;
    public int wordCount;
    public int chapterCount;

    public Book() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means adding
     * it at the same position in both, or every later value shifts.
     */
    Book(Parcel in) {
        bookId = in.readString();
        title = in.readString();
        author = in.readString();
        copyright = in.readString();
        filePath = in.readString();
        size = in.readInt();
        length = in.readInt();
        wordCount = in.readInt();
        chapterCount = in.readInt();
    }

    public boolean isLocalBook() {
        // Both a null path and an empty path count as an online book.
        return !TextUtils.isEmpty(filePath);
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public int getWordCount() {
        return wordCount;
    }

    public String getCopyright() {
        return copyright == null ? "" : copyright;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(copyright);
        dest.writeString(filePath);
        dest.writeInt(size);
        dest.writeInt(length);
        dest.writeInt(wordCount);
        dest.writeInt(chapterCount);
    }

    static class BookCreator implements Parcelable.Creator<Book> {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    }
}
