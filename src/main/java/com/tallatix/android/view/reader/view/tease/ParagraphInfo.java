/*
 * Holds the book, chapter and paragraph that a new comment is written for, along with the
 * paragraph's text.
 */
package com.tallatix.android.view.reader.view.tease;

public class ParagraphInfo {
    /**
     * The string fields start empty, so their getters return an empty string, not null, until set.
     * paragraphId starts at 0.
     */
    private String content = "";
    private String bookId = "";
    private String chapterId = "";
    private int paragraphId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(int paragraphId) {
        this.paragraphId = paragraphId;
    }

    @Override
    public String toString() {
        // The text content is left out of the string form.
        return "Paragraph [bookId=" + bookId + ", chapterId=" + chapterId + ", paragraphId=" + paragraphId + "]";
    }

}
