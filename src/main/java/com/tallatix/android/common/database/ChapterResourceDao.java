/*
 * Stores and reads the resource items of one chapter of a book in the t_chapteranimation table.
 * saveChapterResources first calls deleteChapterResources for the book and chapter number, then
 * inserts one row per ItemInfo in a single transaction, so saving replaces the chapter's stored
 * set. getChapterResources reads those rows back into new ItemInfo objects. Writes hold
 * DatabaseManager's database lock and reads hold its read lock; failures are printed and passed to
 * CrashLogger instead of being thrown.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.element.ItemInfo;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
/**
 * 章节资源 数据库访问类 主要负责 单个章节资源的访问
 */
public class ChapterResourceDao {
	public static String tableName = "t_chapteranimation";
	/**
	 * 存储 章节资源文件的数据库 SQL语句
	 */
	public static String createTableSql = "_id integer primary key autoincrement,"
			+ "bookId varchar(200),"
			+ "chapterId varchar(200),"
			+ "chapterNum varchar(200),"
			//动画的url
			+ "resourceUrl varchar(200),"
			//动画的类型 是否是静图 动图
			+ "resourceType integer(1) NOT NULL DEFAULT 0,"
			+ "md5 varchar(200)";
	
	/**
	 * 表字段
	 */
	private interface FIELD {
		/**
		 * Column names used by the select and delete; BOOKID plus CHAPTERID together pick out one
		 * chapter's rows.
		 */
		public static final String BOOKID = "bookId";
        public static final String CHAPTERID = "chapterId";
		public static final String RESOURCE_URL = "resourceUrl";
		public static final String RESOURCE_TYPE = "resourceType";
		public static final String RESOURCE_MD5 = "md5";
	}

	/**
	 * 存储章节资源
	 */
	public void saveChapterResources(ChapterInfo chapter) {
		// The lock is taken before the null check, so the outer finally releases it on every
		// return path, including the early returns.
		DatabaseManager.lockDatabase();
		try {
			if (chapter == null) {
				return;
			}

			// The old rows are deleted before the list is checked, so a chapter whose resource
			// list is null ends up with no stored resources. The delete commits in its own
			// transaction, apart from the inserts below.
			deleteChapterResources(chapter.getBookID(), chapter.getChapterNum() + "");

			if (chapter.getResourceList() == null) {
				return;
			}

			SQLiteDatabase database = null;
			try {
				database = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(database);
				try {
					for (int i = 0; i < chapter.getResourceList().size(); i++) {
						ItemInfo item = chapter.getResourceList().get(i);
						String sql = "INSERT INTO "
								+ tableName
								+ "(bookId, chapterId,chapterNum,resourceUrl,resourceType,md5) "
								+ "VALUES (?, ?, ?, ?, ?, ?)";
						// The chapter number is bound to the chapterId column and the chapter id
						// to chapterNum; reads and deletes filter chapterId by the chapter number,
						// so they match this value. E.g. book "b1", chapter number 12 stores
						// chapterId '12' under the varchar column, found later by the string "12".
						// Label, priority and description fill resourceUrl, resourceType and md5.
						Object[] params = new Object[] { chapter.getBookID(),
                                chapter.getChapterNum(),chapter.getChapterId(),
								item.getLabel(),
								item.getPriority(),
								item.getDescription() };
						database.execSQL(sql, params);
					}
					// Reached only when every insert succeeded; an exception skips it, so
					// endTransaction rolls back all rows of this chapter while the earlier delete
					// stays.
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
				// Runs even when opening the database failed, in which case database is still
				// null.
				DatabaseManager.getInstance().closeDatabase(database);
			}
		} finally {
			DatabaseManager.unlockDatabase();
		}
	}

	/**
	 * 根据传入的章节id获取 章节资源
	 * @param bookId 书id
	 * @param chapterNum 章节id
	 */
	public List<ItemInfo> getChapterResources(String bookId, int chapterNum) {
		List<ItemInfo> result = new ArrayList<>();
		DatabaseManager.getInstance().acquireReadLock();
		try {
		    //chapterId 列中存的是章节序号
		    String sql = "SELECT " + FIELD.RESOURCE_URL
					+ "," + FIELD.RESOURCE_TYPE
					+ "," + FIELD.RESOURCE_MD5
					+ " FROM "
					+ tableName + " where " + FIELD.BOOKID
					+ "=? and "+ FIELD.CHAPTERID + "=?";
			
			// The chapter number is passed as its decimal string, the same text
			// saveChapterResources stores in chapterId.
			String[] params = new String[] { bookId,  chapterNum + ""};
			
			SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, params);
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			}
			// Columns come back in select order (url, type, md5) and map to label, priority and
			// description.
			while (cursor.moveToNext()) {
				ItemInfo file = new ItemInfo();
				file.setLabel(cursor.getString(0));
				file.setPriority(cursor.getInt(1));
				file.setDescription(cursor.getString(2));
				
				result.add(file);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException(e);
		} finally {
			// Released in finally so a failed query or read still frees the read lock; the
			// returned list keeps any rows added before a failure.
			DatabaseManager.getInstance().releaseReadLock();
		}
		return result;
	}

	/**
	 * 根据传入的参数删除章节资源
	 */
	public void deleteChapterResources(String bookId, String chapterNum) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase database = null;
		try {
			try {
				String sql = "DELETE FROM " + tableName + " WHERE " 
						+ FIELD.BOOKID + "=? and "
						+ FIELD.CHAPTERID + "=?";
				// chapterNum arrives as a string; saveChapterResources builds it with chapterNum +
				// "".
				Object[] params = new Object[]{bookId, chapterNum};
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
