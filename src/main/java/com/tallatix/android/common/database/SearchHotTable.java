/*
 * Keeps a list of recently read books in a SQLite table. Each row holds the book id, cover, name,
 * chapter name, author and the time it was stored. addLateRead removes the book's earlier row
 * before inserting, so a re-read book gets the newest _id. getLateReads lists rows by descending
 * _id, capped at 100. Writers take the DatabaseManager lock and use a transaction, while the
 * reader takes the read lock. Caught exceptions are printed and passed to CrashLogger.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索最近使用
 */

@NBSInstrumented
public class SearchHotTable {
    public static String tableName = "t_lateread";            //表名
    /**
     * readTime holds the text returned by AppUtil.getCurrentTime when the row was inserted.
     */
    public static String tableSchema = "_id integer  primary key autoincrement," +
            "bookId varchar(200)," +                            //书籍id
            "bookImage varchar(200)," +                            //书籍封面
            "bookName varchar(200)," +                          //书籍名称
            "chapterName varchar(200)," +                       //章节名称
            "readTime varchar(200)," +                            //阅读时间
            "bookAuthor varchar(200)";                         //作者
    //插入最近使用
    public static void addLateRead(BookInfo bookInfo) {
        // A null book is ignored without taking the lock.
        if (bookInfo != null) {
            // The lock is taken before the try and released in its finally, after the database is
            // closed.
            DatabaseManager.lockDatabase();
            // deleteByBookId takes the lock again inside this one and commits on its own. Clearing
            // the earlier row keeps the book from being listed twice.
            deleteByBookId(bookInfo.getBookId());
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(writableDatabase);

                try {
                    // Values follow the column order in the statement, not the schema: bookId,
                    // bookName, chapterName, readTime, bookAuthor, bookImage. An exception from
                    // any getter here skips setTransactionSuccessful, so the insert is rolled
                    // back, while the deletion above has already been committed.
                    writableDatabase.execSQL("INSERT INTO " + tableName + "(bookId, bookName,chapterName,readTime,bookAuthor,bookImage) VALUES (?, ?, ?, ?, ?, ?)"
                            , new Object[]{bookInfo.getBookId(), bookInfo.getBookName(), bookInfo.getChapterInfo().getChapterName(), AppUtil.getCurrentTime(), bookInfo.getBookAuthor(),bookInfo.getBookCoverPicUrl()});
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashLogger.logException(e);
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase(writableDatabase);
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * 获取最近使用
     */
    public static List<BookInfo> getLateReads() {
        List<BookInfo> mLateRreadBook = new ArrayList<>();
        DatabaseManager.getInstance().acquireReadLock();
        try {
            // LIMIT 0,100 skips no rows and returns at most 100, newest first.
            String sql = "SELECT bookId,bookImage,bookName,chapterName,readTime,bookAuthor FROM " + tableName + " order by _id desc LIMIT 0,100";
            Cursor cursor = null;
            SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            }

            // Indexes follow the SELECT: 0 bookId, 1 bookImage, 2 bookName, 3 chapterName, 4
            // readTime, 5 bookAuthor.
            while (cursor.moveToNext()) {
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookName(cursor.getString(2));
                bookInfo.getChapterInfo().setChapterName(cursor.getString(3));
                // String concatenation turns a null readTime into the text "null".
                bookInfo.setTimeStamp("" + cursor.getString(4));
                bookInfo.setBookAuthor(cursor.getString(5));
                bookInfo.setBookCoverPicUrl(cursor.getString(1));
                bookInfo.setBookId(cursor.getString(0));
                mLateRreadBook.add(bookInfo);
            }
            // Failures are caught below, and the books read so far are returned.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return mLateRreadBook;
    }

    /**
     * 删除一个
     */
    public static void deleteByBookId(String bookId) {
        // Deletes every row with this bookId in its own transaction under the write lock.
        // addLateRead calls it, and it can also be called directly.
        DatabaseManager.lockDatabase();
        try {
            SQLiteDatabase writableDatabase = null;

            try {
                String sql = "DELETE FROM " + tableName + " where bookId=?";

                writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(writableDatabase);

                try {
                    writableDatabase.execSQL(sql, new Object[]{bookId});
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashLogger.logException(e);
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase(writableDatabase);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }
    }

    /**
     * 删除全部
     */
    public static void clearAll() {
        // Empties the table in one transaction. Unlike the other writes, the statement has no
        // arguments, so it uses the single-argument execSQL form.
        DatabaseManager.lockDatabase();
        try {
            SQLiteDatabase writableDatabase = null;
            try {
                String sql = "DELETE FROM " + tableName;

                writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(writableDatabase);

                try {
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) writableDatabase, sql);
                    }
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashLogger.logException(e);
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase(writableDatabase);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }

    }

}
