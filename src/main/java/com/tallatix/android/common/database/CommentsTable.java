/*
 * ORMLite entity for the "comments" table: one row per book, chapter and paragraph, with a comment
 * count and the comments as JSON text. The column-name constants are shared with query builders
 * such as CommentSaveTask's.
 */
package com.tallatix.android.common.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 段评数据库结构
 * 
 */
@DatabaseTable(tableName = "comments")
public class CommentsTable {

    public static final String ID = "id";
    public static final String BOOK_ID = "bookId";
    public static final String CHAPTER_ID = "chapterId";
    public static final String PARAGRAPH_ID = "paragraphId";
    public static final String COMMENT_NUMBER = "commentNumber";
    public static final String COMMENTS = "comments";

    /**
     * The database assigns this id on insert.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    public int id;

    /**
     * bookId, chapterId and paragraphId are each indexed and together form the lookup key.
     */
    @DatabaseField(index = true, columnName = BOOK_ID)
    public String bookId;

    @DatabaseField(index = true, columnName = CHAPTER_ID)
    public String chapterId;

    @DatabaseField(index = true, columnName = PARAGRAPH_ID)
    public int paragraphId;

    @DatabaseField(columnName = COMMENT_NUMBER)
    public int commentNumber;

    @DatabaseField(columnName = COMMENTS)
    public String comments;

    @Override
    public String toString() {
        // The generated id is left out of this text.
        return "CommentsTable{" +
                "bookId=" + bookId +
                ", chapterId=" + chapterId +
                ", paragraphId=" + paragraphId +
                ", commentNumber=" + commentNumber +
                ", comments='" + comments + '\'' +
                '}';
    }
}
