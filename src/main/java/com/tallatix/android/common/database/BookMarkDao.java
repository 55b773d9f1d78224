/*
 * Stores and reads reading-position bookmarks in SQLite. Each write runs inside DatabaseManager's
 * database lock and a transaction, and each read runs under its read lock. Every failure is
 * printed and passed to CrashLogger instead of being thrown, so writes fail silently and reads
 * return what was collected, usually an empty list. All queries go through one private query
 * method, and all deletes go through execDelete.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.model.BookMarkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签 数据库访问类。在线书按 bookId + chapterNum 查询，本地书按 bookPath 查询
 */
@NBSInstrumented
public class BookMarkDao {
	public static String tableName = "t_bookmark";
	/**
	 * Column definitions only; DatabaseManager wraps them in CREATE TABLE. Local books leave
	 * bookId empty and online books leave bookPath empty.
	 */
	public static String createTableSql = "_id integer primary key autoincrement,"
			+ "bookId varchar(200),"
			+ "bookPath varchar(200),"
			+ "chapterId varchar(200),"
			+ "chapterNum integer,"
			+ "chapterName varchar(200),"
			+ "offset integer,"
			+ "firstLine varchar(200),"
			+ "time varchar(200)";

	/**
	 * query reads cursor columns by position in this order (0 is _id, 8 is time), so adding or
	 * moving a name here means changing the indices there.
	 */
	private static final String COLUMNS = "_id,bookId,bookPath,chapterId,chapterNum,chapterName,offset,firstLine,time";

	/**
	 * 保存书签
	 */
	public void insertBookmarks(List<BookMarkInfo> bookmarks) {
		if (bookmarks == null || bookmarks.size() == 0) {
			return;
		}
		// The lock is released in the outermost finally, so it is freed even when opening the
		// database or the transaction fails.
		DatabaseManager.lockDatabase();
		SQLiteDatabase database = null;
		try {
			try {
				database = DatabaseManager.getInstance().getWritableDatabase();
				// If any insert throws, setTransactionSuccessful is skipped and endTransaction
				// rolls back the whole batch, so either all bookmarks are saved or none are.
				DatabaseManager.beginTransactionSafely(database);
				try {
					String sql = "INSERT INTO " + tableName
							+ "(bookId,bookPath,chapterId,chapterNum,chapterName,offset,firstLine,time) VALUES (?,?,?,?,?,?,?,?)";
					for (int i = 0; i < bookmarks.size(); i++) {
						BookMarkInfo info = bookmarks.get(i);
						database.execSQL(sql, new Object[] { info.getBookId(), info.getBookPath(), info.getChapterID(),
								info.getChapterNum(), info.getChapterName(), info.getOffset(), info.getFirstLine(),
								info.getTime() });
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					CrashLogger.logException(e);
				} finally {
					database.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			} finally {
				DatabaseManager.getInstance().closeDatabase(database);
			}
		} finally {
			DatabaseManager.unlockDatabase();
		}
	}

	/**
	 * 本地书：偏移量在 [start, end) 之间的书签
	 */
	public List<BookMarkInfo> queryBookmarks(String bookPath, int start, int end) {
		// The range is half-open. For example, start 100 and end 200 returns offsets 100 through
		// 199, so adjacent pages never return the same bookmark twice.
		return query("bookPath=? and offset>=? and offset<? ORDER BY offset",
				new String[] { bookPath, String.valueOf(start), String.valueOf(end) });
	}

	/**
	 * 在线书：某一章中偏移量在 [start, end) 之间的书签
	 */
	public List<BookMarkInfo> queryBookmarks(String bookId, String chapterNum, int start, int end) {
		// chapterNum and the offsets are bound as text. SQLite converts them to integers when
		// comparing against the INTEGER columns, so numeric matching still works.
		return query("bookId=? and chapterNum=? and offset>=? and offset<? ORDER BY offset",
				new String[] { bookId, chapterNum, String.valueOf(start), String.valueOf(end) });
	}

	public List<BookMarkInfo> getBookmarksByPath(String bookPath) {
		return query("bookPath=? ORDER BY offset", new String[] { bookPath });
	}

	public List<BookMarkInfo> getBookmarksByBookId(String bookId) {
		// Results come in reading order: by chapter first, then by position within the chapter.
		return query("bookId=? ORDER BY chapterNum, offset", new String[] { bookId });
	}

	/**
	 * Returns an empty list when nothing matches or the read fails.
	 */
	private List<BookMarkInfo> query(String where, String[] params) {
		List<BookMarkInfo> result = new ArrayList<BookMarkInfo>();
		// Reads take the read lock instead of the write lock, and it is released in the finally
		// block together with the cursor.
		DatabaseManager.getInstance().acquireReadLock();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
			cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT " + COLUMNS + " FROM " + tableName
					+ " WHERE " + where, params);
			// A null cursor or no rows leaves the list empty. A failure part way through returns
			// the rows read up to that point.
			while (cursor != null && cursor.moveToNext()) {
				BookMarkInfo info = new BookMarkInfo();
				info.set_id(cursor.getInt(0));
				info.setBookId(cursor.getString(1));
				info.setBookPath(cursor.getString(2));
				info.setChapterID(cursor.getString(3));
				info.setChapterNum(cursor.getInt(4));
				info.setChapterName(cursor.getString(5));
				info.setOffset(cursor.getInt(6));
				info.setFirstLine(cursor.getString(7));
				info.setTime(cursor.getString(8));
				result.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance().releaseReadLock();
		}
		return result;
	}

	public void deleteByPathAndOffset(String bookPath, int offset) {
		execDelete("DELETE FROM " + tableName + " WHERE bookPath=? and offset=?", new Object[] { bookPath, offset });
	}

	public void deleteById(int id) {
		execDelete("DELETE FROM " + tableName + " WHERE _id=?", new Object[] { id });
	}

	public void deleteAllByPath(String bookPath) {
		execDelete("DELETE FROM " + tableName + " WHERE bookPath=?", new Object[] { bookPath });
	}

	public void deleteAllByBookId(String bookId) {
		execDelete("DELETE FROM " + tableName + " WHERE bookId=?", new Object[] { bookId });
	}

	/**
	 * joinIds is the comma separated, quoted id list BookshelfManager builds, e.g. 'a','b'.
	 */
	public void deleteByBookIds(String joinIds) {
		// For example, "'a', 'b'" splits into "'a'" and " 'b'", which trim and unquote to a and b,
		// giving "?,?" and two bound arguments.
		List<Object> args = new ArrayList<Object>();
		StringBuilder placeholders = new StringBuilder();
		if (joinIds != null) {
			for (String part : joinIds.split(",")) {
				String id = ChapterDao.unquoteId(part.trim());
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
		// With no usable id there is nothing to delete, and the empty "in ()" statement is never
		// built.
		if (args.size() == 0) {
			return;
		}
		execDelete("DELETE FROM " + tableName + " WHERE bookId in (" + placeholders + ")", args.toArray());
	}

	/**
	 * Runs one delete with the same lock, transaction and error handling as insertBookmarks. A
	 * failed delete is rolled back and only logged.
	 */
	private void execDelete(String sql, Object[] params) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase database = null;
		try {
			try {
				database = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(database);
				try {
					database.execSQL(sql, params);
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					CrashLogger.logException(e);
				} finally {
					database.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			} finally {
				DatabaseManager.getInstance().closeDatabase(database);
			}
		} finally {
			DatabaseManager.unlockDatabase();
		}
	}
}
