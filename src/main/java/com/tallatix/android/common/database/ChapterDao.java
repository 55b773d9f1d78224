/*
 * Persists metadata for downloaded chapters, keyed by book id and chapter number, in SQLite.
 * Writes run under DatabaseManager's lock inside a transaction, and reads run under its read lock.
 * Errors are printed and sent to CrashLogger, never thrown. saveChapters checks for an existing
 * row with hasChapter on the same open database, then skips it or replaces it with a delete and an
 * insert. getChapter maps one row back to a ChapterInfo. unquoteId is shared with BookMarkDao for
 * deleting by a quoted id list.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节 数据库访问类 主要负责 已下载章节信息的保存 获取 删除
 */
@NBSInstrumented
public class ChapterDao {
	public static String tableName = "t_chapter";
	/**
	 * Column definitions only; DatabaseManager wraps them in CREATE TABLE. A chapter is identified
	 * by bookId and chapterNum.
	 */
	public static String createTableSql = "_id integer primary key autoincrement,"
			+ "bookId varchar(200),"
			+ "chapterId varchar(200),"
			+ "chapterName varchar(200),"
			+ "chapterNum integer,"
			+ "size integer,"
			+ "bookOffset integer,"
			+ "isVip varchar(200),"
			+ "chapterUrl varchar(200),"
			+ "isFree integer,"
			+ "freeEndTime integer,"
			+ "md5 varchar(200)";

	/**
	 * _id is left out, so getChapter reads bookId at index 0 and md5 at index 10. The insert's
	 * eleven placeholders must match this list.
	 */
	private static final String COLUMNS = "bookId,chapterId,chapterName,chapterNum,size,bookOffset,isVip,chapterUrl,isFree,freeEndTime,md5";

	/**
	 * 保存章节信息。已有同书同序号的记录时，replace为true则覆盖，为false则保留原记录
	 */
	public void saveChapters(List<ChapterInfo> chapters, boolean replace) {
		if (chapters == null || chapters.size() == 0) {
			return;
		}
		DatabaseManager.lockDatabase();
		SQLiteDatabase database = null;
		try {
			try {
				database = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(database);
				try {
					for (int i = 0; i < chapters.size(); i++) {
						ChapterInfo chapter = chapters.get(i);
						// The existence check runs on the same database inside the open
						// transaction, so it also sees rows inserted earlier in this batch.
						boolean exists = hasChapter(database, chapter.getBookID(), chapter.getChapterNum());
						if (exists && !replace) {
							continue;
						}
						// isVip is stored as the text "true" or "false". getChapter turns it back
						// with Boolean.parseBoolean, which reads any other value as false.
						Object[] params = new Object[] { chapter.getBookID(), chapter.getChapterId(),
								chapter.getChapterName(), chapter.getChapterNum(), chapter.getSize(),
								chapter.getBookOffset(), String.valueOf(chapter.isVipChapter()),
								chapter.getChapterUrl(), chapter.getIsFree(), chapter.getFreeEndTime(),
								chapter.getMd5() };
						// Replacing means deleting and reinserting, so a replaced chapter gets a
						// new autoincrement _id. Every duplicate row for that book and number is
						// removed.
						if (exists) {
							database.execSQL("DELETE FROM " + tableName + " WHERE bookId=? and chapterNum=?",
									new Object[] { chapter.getBookID(), chapter.getChapterNum() });
						}
						database.execSQL("INSERT INTO " + tableName + "(" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)", params);
					}
					// Any exception in the loop skips this call, so endTransaction rolls back
					// every chapter of the batch, including ones already written.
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
	 * Takes no lock of its own and catches nothing. It relies on saveChapters holding the lock,
	 * and its exceptions roll back the caller's transaction.
	 */
	private boolean hasChapter(SQLiteDatabase database, String bookId, int chapterNum) {
		Cursor cursor = null;
		try {
			cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT _id FROM " + tableName
					+ " WHERE bookId=? and chapterNum=?", new String[] { bookId, String.valueOf(chapterNum) });
			return cursor != null && cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 根据书id和章节序号获取章节信息，没有记录时返回null
	 */
	public ChapterInfo getChapter(String bookId, int chapterNum) {
		ChapterInfo chapter = null;
		DatabaseManager.getInstance().acquireReadLock();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
			cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT " + COLUMNS + " FROM " + tableName
					+ " WHERE bookId=? and chapterNum=?", new String[] { bookId, String.valueOf(chapterNum) });
			// Only the first matching row is used. No row, or a read failure, leaves chapter null.
			if (cursor != null && cursor.moveToFirst()) {
				chapter = new ChapterInfo();
				chapter.setBookID(cursor.getString(0));
				chapter.setChapterId(cursor.getString(1));
				chapter.setChapterName(cursor.getString(2));
				chapter.setChapterNum(cursor.getInt(3));
				chapter.setSize(cursor.getInt(4));
				chapter.setBookOffset(cursor.getInt(5));
				// freeEndTime is read with getLong, although the other integer columns are read
				// with getInt.
				chapter.setVipChapter(Boolean.parseBoolean(cursor.getString(6)));
				chapter.setChapterUrl(cursor.getString(7));
				chapter.setIsFree(cursor.getInt(8));
				chapter.setFreeEndTime(cursor.getLong(9));
				chapter.setMd5(cursor.getString(10));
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
		return chapter;
	}

	public void deleteChapter(String bookId, int chapterNum) {
		execDelete("DELETE FROM " + tableName + " WHERE bookId=? and chapterNum=?", new Object[] { bookId, chapterNum });
	}

	public void deleteChapters(String bookId) {
		execDelete("DELETE FROM " + tableName + " WHERE bookId=?", new Object[] { bookId });
	}

	/**
	 * joinIds is the comma separated, quoted id list BookshelfManager builds, e.g. 'a','b'. Each id
	 * is unquoted and bound as a parameter.
	 */
	public void deleteByBookIds(String joinIds) {
		List<Object> args = new ArrayList<Object>();
		StringBuilder placeholders = new StringBuilder();
		if (joinIds != null) {
			for (String part : joinIds.split(",")) {
				// Each quoted piece is stripped back to the bare id, so it can be bound as a
				// parameter instead of being pasted into the SQL.
				String id = unquoteId(part.trim());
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
		// An empty or null list deletes nothing.
		if (args.size() == 0) {
			return;
		}
		execDelete("DELETE FROM " + tableName + " WHERE bookId in (" + placeholders + ")", args.toArray());
	}

	/**
	 * Strips one matching pair of single or double quotes and turns doubled inner quotes back into
	 * one. For example, "'a''b'" gives "a'b", "\"x\"" gives "x", and a lone "'" or an unquoted id
	 * comes back unchanged.
	 */
	static String unquoteId(String id) {
		if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
			String quote = id.substring(0, 1);
			return id.substring(1, id.length() - 1).replace(quote + quote, quote);
		}
		return id;
	}

	/**
	 * Runs one delete with the same lock, transaction and error handling as saveChapters.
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
