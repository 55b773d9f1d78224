/*
 * Persists per-user book and reading-progress records in one SQLite table, and maps rows to and
 * from BookInfo objects that each carry a nested ChapterInfo. Every writer takes DatabaseManager's
 * global lock, opens the writable database and runs its statements in one transaction. It then
 * closes the handle and releases the lock in nested finally blocks. Readers take the manager's
 * read lock and walk a cursor, building one BookInfo per row by parsing text columns back into
 * numbers and booleans. Every select, update and delete except updateUsername's matches rows owned
 * by the current user or by DatabaseManager.adminName. Failures are logged through CrashLogger and
 * swallowed, so writers return quietly and most public readers return null.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
@NBSInstrumented
public class BookDao {
    /**
     * Public and not final, so other code can reassign it. Every SQL string in this class
     * concatenates the value current at the moment the statement is built, so a change affects
     * later calls only.
     */
    public static String tableName = "t_history";
    /**
     * Column list for the table, without surrounding parentheses. SQLite does not enforce the
     * varchar length, and the varchar declarations give the columns TEXT affinity. Flags and sizes
     * written through String.valueOf are therefore stored as text such as "true" or "0", and the
     * readers parse them back with Boolean.valueOf, Integer.valueOf or Long.valueOf. offset and
     * chapterAbsoluteOffset are numeric, and position, folderId, canRead and commentCount are
     * integer, so numbers bound to them keep numeric affinity.
     */
    public static String columnsDefinition = "_id integer primary key autoincrement,bookId varchar(200),bookPath varchar(200),bookName varchar(200),bookAuthor varchar(200),bookCopyrightOwner varchar(200)," +
            "bookCoverUrl varchar(200),bookStatus varchar(200),isSerial varchar(200),chapterName varchar(200),chapterId varchar(200),chapterNum varchar(200),lineText varchar(200)," +
            "offset numeric,chapterAbsoluteOffset numeric,time varchar(200),totalSize integer(11),chapterTotalSize integer(11),username varchar(200),bookCoverPageUrl varchar(200),isSingleBook varchar(200)," +
            "isSerialDownload varchar(200),isDownloadFinish varchar(200),classify varchar(200),bookDownloadUrl varchar(200),bookDownloadSize varchar(200),bookDownloadPercent varchar(200)," +
            "bookADType1 varchar(200),bookADType2 varchar(200),musicID varchar(200)," +
            "position integer(11)," +
            "folderId integer(11)," +
            "canRead integer(2)," +
            "commentCount integer(11)," +
            "maxPartName varchar(200)," +
            "isCategory270 varchar(200)";

    /**
     * 更改书籍封面LOGO地址
     *
     * @param bookId 【图书标识】
     * @param url    【LOGO地址】
     */
    public void updateCoverPageUrl(final String bookId, final String url) {
        // The global lock is taken before any database work. It is released only in the innermost
        // finally below, after closeDatabase, so writers in this class that take the same lock
        // cannot interleave between this transaction and the close.
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            // Unlike saveBooks, an empty or null user name is not replaced by adminName here. A
            // null name binds as SQL NULL, which equals nothing, so only the admin rows would then
            // match through the literal in the WHERE clause.
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            // The URL, book id and user name are bound as parameters, while adminName is spliced
            // into the text as a quoted literal. The statement therefore updates the current
            // user's row for this book and any shared admin row with the same id.
            String sql = "UPDATE " + tableName + " SET bookCoverPageUrl=? WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
            Object[] bindArgs = new Object[]{url, bookId, username};
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();

            // The transaction is opened through DatabaseManager's wrapper. It is ended in the
            // inner finally whether the statement succeeds or throws, and without
            // setTransactionSuccessful the change is rolled back.
            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                mDatabase.execSQL(sql, bindArgs);
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                // Inner catch: a failing statement is logged, and the transaction is left unmarked
                // so endTransaction rolls it back. The method still returns normally, so callers
                // get no signal that nothing was written.
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            CrashLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            // Nested finally: unlockDatabase runs even if closeDatabase throws, so a failed close
            // cannot leave the global lock held. closeDatabase is reached with a null handle when
            // opening the database failed.
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * Writes only commentCount and maxPartName for each book in the list, leaving reading progress
     * untouched. All rows share one transaction, so an exception on any row skips
     * setTransactionSuccessful and rolls back every update from this call. A null list fails on
     * size() inside the inner try and is logged.
     */
    public void updateCommentInfo(final List<BookInfo> bookInfoList) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            String sql;
            Object[] bindArgs;
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                for (int i = 0; i < bookInfoList.size(); i++) {
                    BookInfo bookInfo = bookInfoList.get(i);
                    // Books with an empty or null id are skipped without a statement; the
                    // remaining rows are still updated.
                    if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                        sql = "UPDATE " + tableName + " SET commentCount=?,maxPartName=? WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
                        // Values bind in the order of the SET list and then the WHERE clause:
                        // count, part name, id, user name. commentCount lands in an integer
                        // column, which the readers fetch with getInt.
                        bindArgs = new Object[]{bookInfo.getCommentCount(), bookInfo.getMaxPartName(), bookInfo.getBookId(), username};
                        mDatabase.execSQL(sql, bindArgs);
                    }
                }
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * 跟新用户书籍表中的用户名
     *
     * @param username 【手机用户名】
     */
    public void updateUsername(final String username) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            // Moves every row owned by adminName to the given user, for example rows saved by
            // saveBooks or save while no user name was available. After this call those rows match
            // only through the new owner's name, no longer through the adminName branch that other
            // queries add. A null argument binds as NULL, and the rows then match no user at all.
            String sql = "UPDATE " + tableName + " SET username=? WHERE username='" + DatabaseManager.adminName + "'";
            Object[] bindArgs = new Object[]{username};
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                mDatabase.execSQL(sql, bindArgs);
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            CrashLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * Batch upsert. Ids that already exist are looked up in one query, then each book with a
     * non-empty id is inserted when absent, or updated when present and isSaveHistory is true.
     * With a false flag, existing rows are left alone and only missing books are added. The whole
     * batch shares one transaction, so one failing row rolls back every insert and update of this
     * call.
     */
    public void saveBooks(final List<BookInfo> bookInfoList, final boolean isSaveHistory) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            // An empty or null user name falls back to adminName. The rows are then saved as
            // shared rows that every user's queries match and that updateUsername can later hand
            // to a real user.
            if (username == null || "".equals(username)) {
                username = DatabaseManager.adminName;
            }
            // Ids are collected without filtering, so null or empty ids also go into the existence
            // query; the write loop below is what skips them.
            List<String> bookIds = new ArrayList<String>();
            for (int i = 0; i < bookInfoList.size(); i++) {
                BookInfo info = bookInfoList.get(i);
                bookIds.add(info.getBookId());
            }
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();
            // The existence check runs before the transaction starts but while the global lock is
            // held. If the lookup fails it returns an empty set, and every book in the batch then
            // takes the insert branch.
            Set<String> existsBookIds = queryExistsBookIds(mDatabase, bookIds, username);

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                for (int i = 0; i < bookInfoList.size(); i++) {
                    BookInfo bookInfo = bookInfoList.get(i);
                    if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                        ChapterInfo chapterInfo;
                        String sql;
                        Object[] bindArgs;
                        chapterInfo = bookInfo.getChapterInfo();
                        // Membership in the prefetched set decides between insert and update
                        // without a query per book. The set is not updated after an insert, so an
                        // absent id listed twice in the same batch is inserted twice.
                        boolean exists = existsBookIds.contains(bookInfo.getBookId());
                        if (exists) {
                            if (isSaveHistory) {
                                //修改
                                sql = "UPDATE " + tableName + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, " +
                                        "isSerial=?, time=?, offset=?,totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?," +
                                        "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,bookADType1=?," +
                                        "bookADType2=?,position=?,folderId=?,canRead=?,commentCount=? WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
                                // An empty time stamp is replaced by AppUtil.getCurrentTime(), so
                                // every saved row carries a time for the time-ordered and
                                // time-filtered reads. chapterAbsoluteOffset is stored as twice
                                // the chapter offset: an offset of 150 stores 300, which readers
                                // load through setBookOffset. maxPartName and isCategory270 are
                                // absent from this SET list, so a history update keeps their
                                // stored values. The 31 SET values are followed by the two WHERE
                                // values, 33 in all.
                                bindArgs = new Object[]{
                                        bookInfo.getClassify(),
                                        bookInfo.getBookId(),
                                        bookInfo.getBookPath(),
                                        bookInfo.getBookName(),
                                        String.valueOf(bookInfo.isBookStatus()),
                                        chapterInfo.getChapterName(),
                                        chapterInfo.getChapterNum(),
                                        bookInfo.getBookCoverPicUrl(),
                                        bookInfo.getBookCoverPageUrl(),
                                        bookInfo.getLineText(),
                                        String.valueOf(bookInfo.isSerial()),
                                        TextUtils.isEmpty(bookInfo.getTimeStamp()) ? AppUtil.getCurrentTime() : bookInfo.getTimeStamp(),
                                        chapterInfo.getChapterOffset(),
                                        bookInfo.getBookTotalSize(),
                                        bookInfo.getChapterTotalSize(),
                                        bookInfo.getBookAuthor(),
                                        bookInfo.getBookCopyrightOwner(),
                                        chapterInfo.getChapterOffset() * 2,
                                        bookInfo.getBookDownloadUrl(),
                                        String.valueOf(bookInfo.getBookDownloadSize()),
                                        String.valueOf(bookInfo.getBookDownloadPercent()),
                                        String.valueOf(bookInfo.getDownloadFinishFlag()),
                                        String.valueOf(bookInfo.getSerialDownloadFlag()),
                                        String.valueOf(bookInfo.isSingleBook()),
                                        chapterInfo.getChapterId(),
                                        bookInfo.getADType1(),
                                        bookInfo.getADType2(),
                                        bookInfo.getPosition(),
                                        bookInfo.getFolderId(),
                                        bookInfo.getCanRead(),
                                        bookInfo.getCommentCount(),
                                        bookInfo.getBookId(),
                                        username};
                                // The last two bound values fill the WHERE clause: the book id
                                // again and the user name. That name may already be adminName
                                // after the fallback above, in which case both sides of the OR
                                // name the admin owner.
                                mDatabase.execSQL(sql, bindArgs);
                            }
                        } else {
                            //插入
                            sql = "INSERT INTO " + tableName + "(" +
                                    "classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,bookCoverPageUrl,lineText, " +
                                    "isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,chapterAbsoluteOffset,username," +
                                    "bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,isSingleBook,chapterNum,bookADType1," +
                                    "bookADType2,position,folderId,canRead,commentCount,isCategory270" +
                                    ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            // The INSERT binds 33 values in column order, with username in the
                            // nineteenth slot right after chapterAbsoluteOffset. The chapterId
                            // column takes chapterInfo.getChapterNum() and chapterNum takes
                            // getChapterId(). The readers map them back crosswise, so this pairing
                            // must be changed on the write and read sides together.
                            bindArgs = new Object[]{
                                    bookInfo.getClassify(),
                                    bookInfo.getBookId(),
                                    bookInfo.getBookPath(),
                                    bookInfo.getBookName(),
                                    String.valueOf(bookInfo.isBookStatus()),
                                    chapterInfo.getChapterName(),
                                    chapterInfo.getChapterNum(),
                                    bookInfo.getBookCoverPicUrl(),
                                    bookInfo.getBookCoverPageUrl(),
                                    bookInfo.getLineText(),
                                    String.valueOf(bookInfo.isSerial()),
                                    TextUtils.isEmpty(bookInfo.getTimeStamp()) ? AppUtil.getCurrentTime() : bookInfo.getTimeStamp(),
                                    chapterInfo.getChapterOffset(),
                                    bookInfo.getBookTotalSize(),
                                    bookInfo.getChapterTotalSize(),
                                    bookInfo.getBookAuthor(),
                                    bookInfo.getBookCopyrightOwner(),
                                    chapterInfo.getChapterOffset() * 2,
                                    username,
                                    bookInfo.getBookDownloadUrl(),
                                    String.valueOf(bookInfo.getBookDownloadSize()),
                                    String.valueOf(bookInfo.getBookDownloadPercent()),
                                    String.valueOf(bookInfo.getDownloadFinishFlag()),
                                    String.valueOf(bookInfo.getSerialDownloadFlag()),
                                    String.valueOf(bookInfo.isSingleBook()),
                                    chapterInfo.getChapterId(),
                                    bookInfo.getADType1(),
                                    bookInfo.getADType2(),
                                    bookInfo.getPosition(),
                                    bookInfo.getFolderId(),
                                    bookInfo.getCanRead(),
                                    bookInfo.getCommentCount(),
                                    bookInfo.getIsCategory270()};
                            // maxPartName is not in this column list, so rows added by a batch
                            // start with NULL there until updateCommentInfo or save writes it.
                            mDatabase.execSQL(sql, bindArgs);
                        }
                    }
                }
                // Reached only after every row's statement has run; otherwise endTransaction in
                // the finally discards the whole batch.
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * Builds one IN query for the whole batch instead of a query per book. Ids and the user name
     * are written into the text with String.format rather than bound, with each single quote
     * doubled: the id O'Neil becomes 'O''Neil'. A null id is appended as the text null inside
     * quotes. The set holds each found id once even when several rows share it, and a failure
     * partway leaves an empty or partial set.
     */
    private Set<String> queryExistsBookIds(SQLiteDatabase mDatabase, List<String> bookIds, String username) {
        Cursor cursor = null;
        Set<String> existsBookIds = new HashSet<String>();
        try {
            // The positional specifiers %1$s and %2$s receive the comma-joined quoted id list and
            // the escaped user name; adminName is concatenated into the text before formatting.
            String sql = "SELECT bookId FROM " + tableName + " WHERE bookId in (%1$s) and (username='%2$s' or username='" + DatabaseManager.adminName + "')";
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < bookIds.size(); i++) {
                String bookId = bookIds.get(i);
                ids.append("'");
                // single quotes are doubled so the id stays inside the SQL literal
                ids.append(bookId == null ? null : bookId.replace("'", "''"));
                ids.append("'");
                // A comma goes between entries but not after the last one, so ids a and b give
                // 'a','b'.
                if (i != bookIds.size() - 1) {
                    ids.append(",");
                }
            }
            // username must be non-null here; saveBooks guarantees that through its adminName
            // fallback. A null would throw on replace, be caught below and yield an empty set.
            String formatSql = String.format(sql, ids.toString(), username.replace("'", "''"));

            // Because the parameter is declared as SQLiteDatabase, the instanceof test is true for
            // any non-null handle, so the instrumented rawQuery is the branch taken. Only a null
            // handle reaches the plain call. The readers below use the same pattern.
            if (!(mDatabase instanceof SQLiteDatabase)) {
                cursor = mDatabase.rawQuery(formatSql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mDatabase, formatSql, null);
            }

            // moveToFirst returns false on an empty result, so no row is read and the set stays
            // empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 is bookId, the only selected column.
                    existsBookIds.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return existsBookIds;
    }

    /**
     * Single-book form of the existence check, used by save. It binds the id and user name as
     * parameters and reports whether any row matches. Any exception, including one from a null
     * database handle, is logged and reported as false, which sends save down the insert path.
     */
    private boolean existsBook(SQLiteDatabase mDatabase, String bookId, String username) {
        Cursor cursor = null;
        try {
            String sql = "SELECT bookId FROM " + tableName + " WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
            String[] selectionArgs = new String[]{bookId, username};
            if (!(mDatabase instanceof SQLiteDatabase)) {
                cursor = mDatabase.rawQuery(sql, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mDatabase, sql, selectionArgs);
            }

            if (cursor != null) {
                // getCount counts every matching row, so duplicate rows for one id still give
                // true.
                int count = cursor.getCount();
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            CrashLogger.logException(e);
            return false;
        } finally {
            // The finally runs after the return value has been chosen, so the cursor is closed
            // even on the early return of true.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 【功能描述】: 根据当前图书ID查询相关的信息
     *
     * @param bookId 【图书ID】
     * @return BookInfo 【图书的信息】
     */
    public BookInfo findBookById(String bookId) {
        // Unlike the other readers, this one takes the global lock as well as the read lock, so it
        // waits for a writer in this class to finish. Both are released in nested finally blocks
        // in the reverse order of taking them.
        DatabaseManager.lockDatabase();
        Cursor c = null;
        BookInfo bookInfo = null;
        try {
            DatabaseManager.getInstance().acquireReadLock();
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            // A null user name would bind as NULL. The fallback turns it into adminName, which the
            // WHERE clause already matches, so the lookup still finds shared rows.
            if (username == null || "".equals(username)) {
                username = DatabaseManager.adminName;
            }
            // Selects only the columns copied below. bookPath and isSingleBook are not selected,
            // so the returned object never carries them from this query.
            String sql = "SELECT _id, " +
                    "bookId, bookName,bookStatus,chapterName, chapterId, bookCoverUrl,bookCoverPageUrl,lineText, isSerial, time, offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner," +
                    "chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2," +
                    "position,folderId,canRead,classify,commentCount,maxPartName,isCategory270 FROM " + tableName + " WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
            String[] selectionArgs = new String[]{bookId, username};
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            // A failed query is only printed. c stays null, so the method skips the copy and
            // returns null.
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                // Only the first matching row is used. When a user row and an admin row share the
                // id, which one comes first is up to SQLite, since no ORDER BY is given.
                if (c.moveToFirst()) {
                    bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c.getColumnIndex("bookName")));
                    // Boolean.valueOf yields true only for the text true in any letter case, so
                    // NULL or any other stored value reads as false.
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))).booleanValue());
                    chapterInfo.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                    // Crosswise mapping: the chapterId column is trimmed, parsed and passed to
                    // setChapterNum, while chapterNum is later passed to setChapterId, mirroring
                    // how the writers bind them. A NULL here throws on trim and non-numeric text
                    // throws NumberFormatException; the outer catch then makes the whole lookup
                    // return null.
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c.getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))).booleanValue());
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    // offset, totalSize, chapterTotalSize, chapterAbsoluteOffset, position and
                    // folderId are read as text and parsed with Integer.valueOf, with no fallback.
                    // A NULL, empty, non-integer or out-of-range value throws, and the method
                    // returns null.
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))).intValue());
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))).intValue());
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))).intValue());
                    bookInfo.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))).intValue());
                    bookInfo.setBookDownloadUrl(c.getString(c.getColumnIndex("bookDownloadUrl")));
                    // The download fields tolerate empty or NULL text: size and percent default to
                    // 0 and the two flags to false. Otherwise the trimmed text is parsed, so a
                    // stored " 42 " gives 42.
                    String bookSize = c.getString(c.getColumnIndex("bookDownloadSize"));
                    if (bookSize == null || bookSize.length() == 0) {
                        bookInfo.setBookDownloadSize(0L);
                    } else {
                        bookInfo.setBookDownloadSize(Long.valueOf(bookSize.trim()));
                    }
                    String bookPercent = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (bookPercent == null || bookPercent.length() == 0) {
                        bookInfo.setBookDownloadPercent(0);
                    } else {
                        bookInfo.setBookDownloadPercent(Integer.valueOf(bookPercent.trim()));
                    }
                    String downFlag = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (downFlag == null || downFlag.length() == 0) {
                        bookInfo.setDownloadFinishFlag(false);
                    } else {
                        bookInfo.setDownloadFinishFlag(Boolean.valueOf(downFlag.trim()));
                    }
                    String serialDownloadFlag = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (serialDownloadFlag == null || serialDownloadFlag.length() == 0) {
                        bookInfo.setSerialDownloadFlag(false);
                    } else {
                        bookInfo.setSerialDownloadFlag(Boolean.valueOf(serialDownloadFlag.trim()));
                    }

                    // The chapterNum column goes to setChapterId, the reverse of the
                    // chapterId-to-setChapterNum step above.
                    chapterInfo.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                    bookInfo.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    // canRead has its own fallback. Unparseable text sets 0 instead of failing the
                    // whole read, and because Integer.valueOf(null) throws NumberFormatException,
                    // a NULL also lands here.
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c.getColumnIndex("classify")));
                    bookInfo.setCommentCount(c.getInt(c.getColumnIndex("commentCount")));
                    bookInfo.setMaxPartName(c.getString(c.getColumnIndex("maxPartName")));
                    bookInfo.setIsCategory270(c.getString(c.getColumnIndex("isCategory270")));
                    c.close();
                    c = null;
                    // The chapter object is attached only after every field has parsed, so a
                    // BookInfo returned by this method always carries a ChapterInfo.
                    bookInfo.setChapterInfo(chapterInfo);
                } else {
                    if (c != null && !c.isClosed()) {
                        c.close();
                        c = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or runtime failure discards the partly filled object and returns null; the
            // finally still releases both locks.
            e.printStackTrace();
            return null;
        } finally {
            try {
                DatabaseManager.getInstance().releaseReadLock();
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }

        return bookInfo;
    }

    /**
     * 【功能描述】: 根据当前图书Path查询相关的信息
     *
     * @param bookPath 【图书Path】
     * @return BookInfo 【图书的信息】
     */
    public BookInfo findBookByPath(String bookPath) {
        // Takes only the read lock, not the global lock that findBookById also holds. Rows match
        // on the given path or on the alternate path that FileUtil.getAlternatePath returns for
        // it, so a record stored under either form is found.
        DatabaseManager.getInstance().acquireReadLock();
        Cursor c = null;
        BookInfo bookInfo = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            if (username == null || "".equals(username)) {
                username = DatabaseManager.adminName;
            }
            // classify appears twice in the column list; getColumnIndex returns one of them, and
            // both hold the same value. bookPath is selected here, unlike in findBookById, while
            // commentCount and maxPartName are not, so the result does not get them from this
            // query.
            String sql = "SELECT _id, classify,bookId, bookName,bookStatus,chapterName, chapterId, bookCoverUrl,bookCoverPageUrl,lineText, isSerial, time, offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner," +
                    "chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2," +
                    "position,folderId,canRead,classify,bookPath,isCategory270 FROM " + tableName + " WHERE (bookPath=? or bookPath=?) and (username=? or username='" + DatabaseManager.adminName + "')";
            // Three values bound in WHERE order: the path, its alternate form, and the user name,
            // which is adminName when the name was empty.
            String[] selectionArgs = new String[]{bookPath, FileUtil.getAlternatePath(bookPath), username};
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                // With both path forms and admin rows allowed, several rows can match; only the
                // first is used, and with no ORDER BY, SQLite decides which one comes first.
                if (c.moveToFirst()) {
                    bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c.getColumnIndex("bookName")));
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                    // The same parse rules as findBookById apply: chapterId and the integer
                    // columns must hold integer text, or the lookup returns null.
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c.getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))).intValue());
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))).intValue());
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))).intValue());
                    bookInfo.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))).intValue());
                    bookInfo.setBookDownloadUrl(c.getString(c.getColumnIndex("bookDownloadUrl")));
                    String bookSize = c.getString(c.getColumnIndex("bookDownloadSize"));
                    if (bookSize == null || bookSize.length() == 0) {
                        bookInfo.setBookDownloadSize(0L);
                    } else {
                        bookInfo.setBookDownloadSize(Long.valueOf(bookSize.trim()));
                    }
                    String bookPercent = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (bookPercent == null || bookPercent.length() == 0) {
                        bookInfo.setBookDownloadPercent(0);
                    } else {
                        bookInfo.setBookDownloadPercent(Integer.valueOf(bookPercent.trim()));
                    }
                    String downFlag = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (downFlag == null || downFlag.length() == 0) {
                        bookInfo.setDownloadFinishFlag(false);
                    } else {
                        bookInfo.setDownloadFinishFlag(Boolean.valueOf(downFlag.trim()));
                    }
                    String serialDownloadFlag = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (serialDownloadFlag == null || serialDownloadFlag.length() == 0) {
                        bookInfo.setSerialDownloadFlag(false);
                    } else {
                        bookInfo.setSerialDownloadFlag(Boolean.valueOf(serialDownloadFlag.trim()));
                    }

                    chapterInfo.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                    bookInfo.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c.getColumnIndex("classify")));
                    // bookPath is copied from the row, so callers see the stored form, which may
                    // be the alternate path rather than the argument.
                    bookInfo.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                    bookInfo.setIsCategory270(c.getString(c.getColumnIndex("isCategory270")));
                    c.close();
                    c = null;
                    bookInfo.setChapterInfo(chapterInfo);
                } else {
                    if (c != null && !c.isClosed()) {
                        c.close();
                        c = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Released in the finally on every path, including the early return of null.
            DatabaseManager.getInstance().releaseReadLock();
        }
        return bookInfo;
    }

    /**
     * 【功能描述】: 根据当前用户查询数据库中所有的图书
     */
    public List<BookInfo> getAllBooks() {
        // Lists every book visible to the current user, newest time first, under the read lock
        // only. The user name is bound without the adminName fallback, so a null name binds as
        // NULL and only admin rows match. Returns an empty list when the query fails or matches
        // nothing, and null when any row fails to parse, discarding rows already read.
        DatabaseManager.getInstance().acquireReadLock();
        Cursor c = null;
        List<BookInfo> books = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            books = new ArrayList<BookInfo>();
            // ORDER BY time desc compares the stored time text, so rows are ordered by the text of
            // whatever AppUtil.getCurrentTime or the caller wrote.
            String sql = "SELECT bookId, bookName,bookStatus,chapterName,chapterId,bookCoverUrl,bookCoverPageUrl,lineText, isSerial,time,offset,totalSize,chapterTotalSize," +
                    "bookAuthor,bookCopyrightOwner,chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2," +
                    "bookPath,position,folderId,canRead,classify,commentCount,maxPartName,isCategory270 FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.adminName + "') order by time desc";
            String[] selectionArgs = new String[]{username};
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                c.moveToFirst();
                // The loop stops when the position reaches getCount, which moveToNext sets after
                // the last row. An empty cursor already sits there after moveToFirst, so the body
                // is skipped.
                while (c.getPosition() != c.getCount()) {
                    // A fresh BookInfo and ChapterInfo are built for each row, and the list keeps
                    // the rows in the query's time-descending order.
                    BookInfo book = new BookInfo();
                    ChapterInfo info = new ChapterInfo();
                    book.setBookId(c.getString(c.getColumnIndex("bookId")));
                    book.setBookName(c.getString(c.getColumnIndex("bookName")));
                    book.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))));
                    info.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                    info.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                    book.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                    book.setLineText(c.getString(c.getColumnIndex("lineText")));
                    book.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))));
                    book.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    info.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))).intValue());
                    book.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))).intValue());
                    book.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))).intValue());
                    book.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                    info.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))).intValue());
                    book.setBookDownloadUrl(c.getString(c.getColumnIndex("bookDownloadUrl")));
                    String bookSize = c.getString(c.getColumnIndex("bookDownloadSize"));
                    if (bookSize == null || bookSize.length() == 0) {
                        book.setBookDownloadSize(0L);
                    } else {
                        book.setBookDownloadSize(Long.valueOf(bookSize.trim()));
                    }
                    String bookPercent = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (bookPercent == null || bookPercent.length() == 0) {
                        book.setBookDownloadPercent(0);
                    } else {
                        book.setBookDownloadPercent(Integer.valueOf(bookPercent.trim()));
                    }
                    String downFlag = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (downFlag == null || downFlag.length() == 0) {
                        book.setDownloadFinishFlag(false);
                    } else {
                        book.setDownloadFinishFlag(Boolean.valueOf(downFlag.trim()));
                    }
                    String serialDownloadFlag = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (serialDownloadFlag == null || serialDownloadFlag.length() == 0) {
                        book.setSerialDownloadFlag(false);
                    } else {
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownloadFlag.trim()));
                    }
                    info.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                    book.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                    book.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                    book.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                    book.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    book.setChapterInfo(info);
                    // canRead is read with getInt here, without the NumberFormatException fallback
                    // that the other readers put around their string parse.
                    book.setCanRead(c.getInt(c.getColumnIndex("canRead")));
                    book.setClassify(c.getString(c.getColumnIndex("classify")));
                    book.setCommentCount(c.getInt(c.getColumnIndex("commentCount")));
                    book.setMaxPartName(c.getString(c.getColumnIndex("maxPartName")));
                    book.setIsCategory270(c.getString(c.getColumnIndex("isCategory270")));
                    books.add(book);
                    // Advances after each append; moving past the last row makes the position
                    // equal getCount and ends the loop.
                    c.moveToNext();
                }
                c.close();
                c = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return books;
    }

    /**
     * 【功能描述】: 根据当前用户查询指定时间之后的非本地图书
     *
     * @param time 【起始时间，为空时查询全部】
     */
    public List<BookInfo> getBooksUpdatedAfter(String time) {
        // Returns books of the current user or admin that have no local file, meaning bookPath is
        // NULL or empty, optionally limited to time values greater than the given one. Returns an
        // empty list when the query fails, and null after logging when any row fails to parse.
        DatabaseManager.getInstance().acquireReadLock();
        Cursor c = null;
        List<BookInfo> books = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            books = new ArrayList<BookInfo>();
            String sql = null;
            String[] selectionArgs;
            // An empty or null time drops the time filter. Otherwise time > ? compares text, so
            // only an argument in the same format as the stored times gives a meaningful cut-off.
            if (!TextUtils.isEmpty(time)) {
                // select * returns every column, so getColumnIndex finds each name read below;
                // isSingleBook and username are fetched but not copied.
                sql = "select * from " + tableName + " where time >? and (username=? or username='" + DatabaseManager.adminName + "') and ( bookPath is null or bookPath='')";
                selectionArgs = new String[]{time, username};
            } else {
                sql = "select * from " + tableName + " where ( username=? or username='" + DatabaseManager.adminName + "') and ( bookPath is null or bookPath='')";
                selectionArgs = new String[]{username};
            }
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    BookInfo book = new BookInfo();
                    ChapterInfo info = new ChapterInfo();
                    book.setBookId(c.getString(c.getColumnIndex("bookId")));
                    book.setBookName(c.getString(c.getColumnIndex("bookName")));
                    book.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))));
                    info.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                    info.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                    book.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                    book.setLineText(c.getString(c.getColumnIndex("lineText")));
                    book.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))));
                    book.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    info.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))).intValue());
                    book.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))).intValue());
                    book.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))).intValue());
                    book.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                    info.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))).intValue());
                    book.setBookDownloadUrl(c.getString(c.getColumnIndex("bookDownloadUrl")));
                    String bookSize = c.getString(c.getColumnIndex("bookDownloadSize"));
                    if (bookSize == null || bookSize.length() == 0) {
                        book.setBookDownloadSize(0L);
                    } else {
                        book.setBookDownloadSize(Long.valueOf(bookSize.trim()));
                    }
                    String bookPercent = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (bookPercent == null || bookPercent.length() == 0) {
                        book.setBookDownloadPercent(0);
                    } else {
                        book.setBookDownloadPercent(Integer.valueOf(bookPercent.trim()));
                    }
                    String downFlag = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (downFlag == null || downFlag.length() == 0) {
                        book.setDownloadFinishFlag(false);
                    } else {
                        book.setDownloadFinishFlag(Boolean.valueOf(downFlag.trim()));
                    }
                    String serialDownloadFlag = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (serialDownloadFlag == null || serialDownloadFlag.length() == 0) {
                        book.setSerialDownloadFlag(false);
                    } else {
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownloadFlag.trim()));
                    }
                    info.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                    book.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                    book.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                    book.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                    book.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    book.setChapterInfo(info);
                    try {
                        book.setCanRead(Integer.valueOf(c.getString(c.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        book.setCanRead(0);
                    }
                    book.setClassify(c.getString(c.getColumnIndex("classify")));
                    book.setCommentCount(c.getInt(c.getColumnIndex("commentCount")));
                    book.setMaxPartName(c.getString(c.getColumnIndex("maxPartName")));
                    book.setIsCategory270(c.getString(c.getColumnIndex("isCategory270")));
                    books.add(book);
                    c.moveToNext();
                }
                c.close();
                c = null;
            }
        } catch (Exception e) {
            // This reader logs parse failures to CrashLogger before returning null, unlike
            // getAllBooks, which only prints them.
            CrashLogger.logException(e);
            e.printStackTrace();
            return null;
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return books;
    }

    /**
     * 【功能描述】: 获取所有阅读到的上一本书籍信息
     */
    public BookInfo getLastReadBook() {
        // Walks the current user's and admin rows newest first and returns the first whose
        // lineText and time are not the empty string. Returns null when no row qualifies, when the
        // query fails or yields nothing, or on any parse failure.
        DatabaseManager.getInstance().acquireReadLock();
        Cursor c = null;
        BookInfo book = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            // The column list omits bookDownloadUrl, bookDownloadPercent, the two download flags
            // and isSingleBook, so the returned book carries only the fields set below.
            String sql = "SELECT _id, bookId, bookName,bookStatus,chapterName, chapterId, bookCoverUrl,bookCoverPageUrl,lineText, isSerial, time, offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner," +
                    "chapterAbsoluteOffset,chapterNum,bookADType1,bookADType2,bookPath,bookDownloadSize,position,folderId,canRead,classify," +
                    "commentCount,maxPartName,isCategory270 FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.adminName + "') order by time desc";
            String[] selectionArgs = new String[]{username};
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }

            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            }
            if (c != null) {
                // With zero rows the walk is skipped and book stays null.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (c.getPosition() != c.getCount()) {
                        // The filter tests for the exact empty string. NULL is not equal to it, so
                        // a row with NULL lineText or time still qualifies.
                        if (!"".equals(c.getString(c.getColumnIndex("lineText")))
                                && !"".equals(c.getString(c.getColumnIndex("time")))) {
                            book = new BookInfo();
                            ChapterInfo info = new ChapterInfo();
                            book.setBookId(c.getString(c.getColumnIndex("bookId")));
                            book.setBookName(c.getString(c.getColumnIndex("bookName")));
                            book.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))));
                            info.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                            info.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                            book.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                            book.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                            book.setLineText(c.getString(c.getColumnIndex("lineText")));
                            book.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))));
                            book.setTimeStamp(c.getString(c.getColumnIndex("time")));
                            info.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))).intValue());
                            book.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))).intValue());
                            book.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))).intValue());
                            book.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                            book.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                            info.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))).intValue());
                            info.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                            book.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                            book.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                            book.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                            // bookDownloadSize is parsed with Integer.valueOf and no empty check,
                            // unlike the other readers. An empty or NULL size throws, and the
                            // method returns null even if a later row would qualify.
                            book.setBookDownloadSize(Integer.valueOf(c.getString(c.getColumnIndex("bookDownloadSize"))));
                            book.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                            book.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                            book.setChapterInfo(info);
                            try {
                                book.setCanRead(Integer.valueOf(c.getString(c.getColumnIndex("canRead"))));
                            } catch (NumberFormatException e) {
                                book.setCanRead(0);
                            }
                            book.setClassify(c.getString(c.getColumnIndex("classify")));
                            book.setCommentCount(c.getInt(c.getColumnIndex("commentCount")));
                            book.setMaxPartName(c.getString(c.getColumnIndex("maxPartName")));
                            book.setIsCategory270(c.getString(c.getColumnIndex("isCategory270")));
                            // Stops at the first qualifying row, which under the time-descending
                            // order is the most recent one.
                            break;
                        }
                        // Rows that fail the filter are skipped by advancing; if none qualify, the
                        // walk ends at getCount and book stays null.
                        c.moveToNext();
                    }
                    c.close();
                    c = null;
                }
            }
        } catch (Exception e) {
            CrashLogger.logException(e);
            e.printStackTrace();
            return null;
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return book;
    }


    /**
     * 【功能描述】: 获取所有TXT书籍的路径
     *
     * @return List<String> 【TXT书籍的路径】
     */
    public List<String> getTxtBookPaths() {
        // Collects the bookPath values of the user's and admin rows that end in .txt. Unlike the
        // other readers, it always returns a list, which is empty or partial on failure. A path
        // appears once per matching row, and there is no ordering.
        DatabaseManager.getInstance().acquireReadLock();
        Cursor c = null;
        List<String> paths = new ArrayList<String>();
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            String sql = "SELECT bookPath FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.adminName + "')";
            String[] selectionArgs = new String[]{username};
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }

            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            }
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (c.getPosition() != c.getCount()) {
                        String str = c.getString(0);
                        // NULL and empty paths are skipped, and the suffix test is case-sensitive,
                        // so a path ending in .TXT is left out.
                        if (!TextUtils.isEmpty(str) && str.endsWith(".txt")) {
                            paths.add(str);
                        }
                        c.moveToNext();
                    }
                    c.close();
                    c = null;
                }
            }
        } catch (Exception e) {
            CrashLogger.logException(e);
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return paths;
    }

    /**
     * 【功能描述】: 根据当前图书ID删除相关的信息
     *
     * @param bookId 【图书ID】
     */
    public void deleteByBookId(String bookId) {
        // Deletes this id's rows owned by the current user and any admin row with the id, in one
        // transaction; a row of another user with the same id is kept. Failures are logged and the
        // call returns normally, so callers cannot tell whether anything was deleted.
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();

            String sql = "DELETE FROM " + tableName + " WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
            Object[] args = {bookId, username};
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                mDatabase.execSQL(sql, args);
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            CrashLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * 【功能描述】: 根据当前图书路径删除相关的信息
     *
     * @param bookPath 【图书路径】
     */
    public void deleteByBookPath(String bookPath) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();

            // Matches the path exactly. Unlike findBookByPath, it does not also try FileUtil's
            // alternate path, so a row stored under the other form is kept.
            String sql = "DELETE FROM " + tableName + " WHERE bookPath=? and (username=? or username='" + DatabaseManager.adminName + "')";
            Object[] args = {bookPath, username};
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                mDatabase.execSQL(sql, args);
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            CrashLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * 【功能描述】: 根据当前图书ID列表删除相关的信息
     *
     * @param joinIds 【图书ID】
     */
    public void deleteByBookIds(String joinIds) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            // joinIds is a comma-separated list whose entries may be wrapped in single or double
            // quotes. Each entry is trimmed, unquoted and bound as its own parameter. For example,
            // the text 'a', "b",,c yields the ids a, b and c and the clause bookId in (?,?,?).
            List<Object> args = new ArrayList<Object>();
            StringBuilder placeholders = new StringBuilder();
            if (joinIds != null) {
                // Splitting happens before unquoting, so a comma inside a quoted id splits it into
                // two entries.
                for (String part : joinIds.split(",")) {
                    String id = unquoteId(part.trim());
                    // Entries that are empty after trimming and unquoting add no placeholder, so a
                    // trailing comma is harmless. A null or all-empty joinIds leaves the IN list
                    // empty.
                    if (id.length() == 0) {
                        continue;
                    }
                    if (placeholders.length() > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                    args.add(id);
                }
            }
            // The user name is appended after all ids so it lines up with the username
            // placeholder, which follows the IN list in the SQL text.
            args.add(username);
            String sql = "DELETE FROM " + tableName + " WHERE bookId in (" + placeholders.toString() + ") and (username=? or username='" + DatabaseManager.adminName + "')";
            Object[] bindArgs = args.toArray();
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();

            try {
                // Here beginTransactionSafely sits inside the try, so a failure in it is logged by
                // the inner catch and the finally still calls endTransaction.
                DatabaseManager.beginTransactionSafely(mDatabase);
                mDatabase.execSQL(sql, bindArgs);
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            CrashLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * Strips one matching pair of outer quotes, single or double, and collapses doubled inner
     * quotes of that same kind back to one. For example, 'O''Neil' gives O'Neil and "x" gives x.
     * Mismatched ends such as 'abc" and a lone quote are returned unchanged. The two-character
     * text '' becomes empty, which deleteByBookIds then drops. Text without outer quotes is
     * returned as it is, doubled quotes included.
     */
    private static String unquoteId(String id) {
        if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
            String quote = id.substring(0, 1);
            return id.substring(1, id.length() - 1).replace(quote + quote, quote);
        }
        return id;
    }

    /**
     * 【功能描述】: 根据当前数据库清空当前用户的书籍数据
     */
    public void clearUserBooks(SQLiteDatabase mDatabase) {
        // Works on a handle passed in by the caller instead of fetching one, yet passes it to
        // closeDatabase at the end, as the methods that open their own handle do. The delete runs
        // in one transaction under the global lock.
        DatabaseManager.lockDatabase();
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            // There is no id filter: every row of the current user and every admin row are removed
            // in one statement.
            String sql = "DELETE FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.adminName + "')";
            Object[] args = {username};

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                mDatabase.execSQL(sql, args);
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            CrashLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }

    /**
     * 【功能描述】: 保存相关图书详情的信息
     *
     * @param bookInfo 【图书类】
     */
    public void save(BookInfo bookInfo) {
        // Convenience form that always passes true as the history flag.
        save(bookInfo, true);
    }

    /**
     * Single-book upsert. It returns at once for an empty or null book id, before taking any lock,
     * while a null bookInfo throws from the first line outside any catch. Otherwise it checks
     * existence with existsBook, then inserts or updates every column, including maxPartName and
     * isCategory270, which the batch update in saveBooks leaves alone.
     */
    public void save(BookInfo bookInfo, final boolean isSaveHistory) {
        if (TextUtils.isEmpty(bookInfo.getBookId())) {
            return;
        }
        DatabaseManager.lockDatabase();
        SQLiteDatabase mDatabase = null;
        try {
            String username = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
            if (username == null || "".equals(username)) {
                username = DatabaseManager.adminName;
            }
            ChapterInfo chapterInfo;
            String sql;
            Object[] bindArgs;
            mDatabase = DatabaseManager.getInstance().getWritableDatabase();
            // The existence test runs on the writable handle before the transaction but while the
            // global lock is held, so no writer of this class can run between the check and the
            // write.
            boolean exists = existsBook(mDatabase, bookInfo.getBookId(), username);

            DatabaseManager.beginTransactionSafely(mDatabase);
            try {
                // getChapterInfo() must return non-null. A null throws inside the inner try, which
                // logs it and rolls back.
                chapterInfo = bookInfo.getChapterInfo();
                if (!exists) {
                    //插入
                    sql = "INSERT INTO " + tableName + "(" +
                            "classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,bookCoverPageUrl,lineText, " +
                            "isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,chapterAbsoluteOffset,username," +
                            "bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,isSingleBook,chapterNum,bookADType1," +
                            "bookADType2,position,folderId,canRead,commentCount,maxPartName,isCategory270" +
                            ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // 34 values for the 34 columns, in column order. As in saveBooks, chapterId
                    // takes getChapterNum() and chapterNum takes getChapterId(), and the readers
                    // swap them back.
                    bindArgs = new Object[]{
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            TextUtils.isEmpty(bookInfo.getTimeStamp()) ? AppUtil.getCurrentTime() : bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            username,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getCommentCount(),
                            bookInfo.getMaxPartName(),
                            bookInfo.getIsCategory270()};
                    mDatabase.execSQL(sql, bindArgs);
                } else {
                    //修改
                    sql = "UPDATE " + tableName + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, " +
                            "isSerial=?, time=?, offset=?,totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?," +
                            "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,bookADType1=?," +
                            "bookADType2=?,position=?,folderId=?,canRead=?,commentCount=?,maxPartName=?,isCategory270=? WHERE bookId=? and (username=? or username='" + DatabaseManager.adminName + "')";
                    // The SET list takes 33 values and the WHERE clause the last two, the book id
                    // and the user name, 35 in all. bookId is also rewritten with its own value.
                    bindArgs = new Object[]{
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            TextUtils.isEmpty(bookInfo.getTimeStamp()) ? AppUtil.getCurrentTime() : bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getCommentCount(),
                            bookInfo.getMaxPartName(),
                            bookInfo.getIsCategory270(),
                            bookInfo.getBookId(),
                            username};
                    mDatabase.execSQL(sql, bindArgs);
                }
                // Commits the single insert or update. On failure, endTransaction rolls it back
                // and the caller sees no error.
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                CrashLogger.logException(e);
                e.printStackTrace();
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            CrashLogger.logException(e1);
        } finally {
            try {
                closeDatabase(mDatabase);
            } finally {
                DatabaseManager.unlockDatabase();
            }
        }
    }


    /**
     * Public delegate to DatabaseManager.closeDatabase. Every writer in this class calls it in its
     * finally block, just before releasing the global lock, even when the handle is still null
     * because opening failed.
     */
    public void closeDatabase(SQLiteDatabase mDatabase) {
        DatabaseManager.getInstance().closeDatabase(mDatabase);
    }
}
