/*
 * Stores the bookshelf bottom operation slot in one table. Each write takes DatabaseManager's
 * lock, opens the writable handle, runs inside a transaction, and then releases the handle before
 * unlocking. That order lets closeDatabase see a hold count of 1 and close the handle. The read
 * path only registers as a reader and never closes the handle.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.model.OperationBottom;

@NBSInstrumented
public class OperationBottomDao {

	/**
	 * 表的名字
	 */
	public static String TABLE_NAME = "t_operation_bottom";

	/** 表的schema定义 */
	public static String TABLE_SCHEMA = "_id integer primary key autoincrement,"
			+ "bookshelfSlotsId varchar(200)," 
			+ "picUrl varchar(200)," 
			+ "url varchar(200)," 
			+ "startTime varchar(200)," 
			+ "endTime varchar(200)," 
			+ "state integer(2)";

	/**
	 * 插入底部运营位信息
	 */
	public void insertBottom(OperationBottom bottom) {
		// The lock is taken before the null check, so the early return below has to unlock.
		DatabaseManager.lockDatabase();
		if (bottom == null) {
			DatabaseManager.unlockDatabase();
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				String bookshelfSlotsId = bottom.getBookshelfSlotsId();
				String picUrl = bottom.getPicUrl();
				String url = bottom.getUrl();
				// Appending "" turns the numeric fields into text for the varchar columns.
				// queryBottom reads them back with getLong and getInt, and SQLite converts text
				// such as "1000" back to 1000.
				String startTime = bottom.getStartTime() + "";
				String endTime = bottom.getEndTime() + "";
				String state = bottom.getState() + "";

				String insertTabSql = "INSERT INTO " + TABLE_NAME
						+ "(bookshelfSlotsId,picUrl,url,startTime,endTime,state)"
						+ " VALUES " + "(?,?,?,?,?,?)";

				db.execSQL(insertTabSql, new Object[] { bookshelfSlotsId, picUrl,
						url, startTime, endTime, state });
				// This line is reached only if execSQL succeeded; otherwise endTransaction rolls
				// the insert back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is released before unlocking so closeDatabase sees this thread's single
			// hold and closes it. The nested finally still unlocks if the release throws.
			try {
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}
	
	/**
	 * 更新底部运营位的状态
	 */
	public void updateBottomState(OperationBottom bottom) {
		DatabaseManager.lockDatabase();
		if (bottom == null) {
			DatabaseManager.unlockDatabase();
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {

				String bookshelfSlotsId = bottom.getBookshelfSlotsId();
				String state = bottom.getState() + "";
				String updateTabSql = "UPDATE "
						+ TABLE_NAME
						+ " set state = ? WHERE bookshelfSlotsId = ?";
				// Updates every row with this bookshelfSlotsId. If no row matches, nothing changes
				// and no error is raised.
				db.execSQL(updateTabSql, new Object[] { state, bookshelfSlotsId });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	/**
	 * 数据库查询入口
	 */
	public OperationBottom queryBottom() {
		// Registers as a reader instead of locking, so on API 11 and up a concurrent writer is not
		// blocked. The registration is released in the finally block.
		DatabaseManager.getInstance().acquireReadLock();
		OperationBottom bottom = null;
		Cursor cursor = null;

		try {
			String querySql = "SELECT * FROM " + TABLE_NAME;
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

			try {
				if (db instanceof SQLiteDatabase) {
					cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db,querySql, null);
				} else {
					cursor = db.rawQuery(querySql, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns null if the query threw, an empty OperationBottom if the table has no rows,
			// and otherwise the values from the first row only.
			if (cursor != null) {
				bottom = new OperationBottom();

				if (cursor.moveToFirst()) {
					// The indexes follow the column order in TABLE_SCHEMA, with 0 as _id, so
					// reordering the schema shifts every one of them.
					bottom.setBookshelfSlotsId(cursor.getString(1));
					bottom.setPicUrl(cursor.getString(2));
					bottom.setUrl(cursor.getString(3));
					bottom.setStartTime(cursor.getLong(4));
					bottom.setEndTime(cursor.getLong(5));
					bottom.setState(cursor.getInt(6));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			DatabaseManager.getInstance().releaseReadLock();
		}
		return bottom;
	}

	/**
	 * 删除所有的信息
	 *
	 */
	public void deleteAllBottoms() {
		// Deletes every row inside one transaction; if the delete throws, the table is left
		// unchanged.
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			String deleteToneSql = "DELETE FROM " + TABLE_NAME;
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				if (db instanceof SQLiteDatabase) {
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,deleteToneSql);
				} else {
					db.execSQL(deleteToneSql);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	/**
	 * closeDatabase may leave the handle open while readers are registered or the lock is nested.
	 */
	private void releaseDatabase(SQLiteDatabase db) {
		DatabaseManager.getInstance().closeDatabase(db);
	}

	
}
