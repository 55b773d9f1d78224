/*
 * Keeps one replaceable list of hot-search tags in a SQLite table. Saving wipes the table and
 * reinserts the given tags, and reading returns the rows ordered by time, newest first. Writes
 * hold DatabaseManager's global lock and close the handle afterwards, while reads hold only its
 * read lock. Errors go to the crash log instead of being thrown, so callers get an empty or
 * partial list rather than an exception.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.view.customControls.TagListView.Tag;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HotSearchDao {

	public static String hotSearchTable = "t_search_hot";

	/**
	 * Column definitions only; the time column holds epoch milliseconds written as text.
	 */
	public static String hotSearchSchema = "_id integer primary key," + "id varchar(200)," + "title varchar(200),"
			+ "type integer," + "time varchar(200)," + "tagurl varchar(200)";

	public void saveHotSearches(List<Tag> tags) {
		// The lock is taken before the input check, so the early return for null or empty input
		// must release it itself, and the stored list stays untouched in that case.
		DatabaseManager.lockDatabase();
		if (tags == null || tags.size() == 0) {
			DatabaseManager.unlockDatabase();
			return;
		}
		try {
			// Clearing commits in its own transaction before the insert transaction starts, so a
			// failure while inserting leaves the table empty rather than restoring the old list.
			clearHotSearches();

			SQLiteDatabase db = null;
			try {
				db = DatabaseManager.getInstance().getWritableDatabase();

				DatabaseManager.beginTransactionSafely(db);

				try {
					for (int i = 0; i < tags.size(); i++) {
						Tag tag = tags.get(i);
						// Each row gets its own currentTimeMillis, so rows in one batch can share
						// a time value or differ by a few milliseconds.
						db.execSQL("INSERT INTO " + hotSearchTable + "(id,title, type, time,tagurl) VALUES (?,?, ?, ?,?)",
								new Object[] { tag.getId(), tag.getName(), tag.getType(), System.currentTimeMillis() + "",
										tag.getTagUrl() });
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					CrashLogger.logException(e);

				} finally {
					db.endTransaction();
				}

			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			} finally {
				// The handle is closed here, but the global lock is released only by the outer
				// finally.
				releaseDatabase(db);
			}
		} finally {
			DatabaseManager.unlockDatabase();
		}

	}

	public List<Tag> getHotSearches() {
		List<Tag> tags = new ArrayList<>();
		DatabaseManager.getInstance().acquireReadLock();

		try {
			String sql = "SELECT title, type,id, time,tagurl FROM " + hotSearchTable
					+ "  order by time desc";

			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {

				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			}

			// The cursor stays null if the query threw, and the method then returns an empty list.
			if (cursor != null) {
				cursor.moveToFirst();
				Tag tag = null;
				// The loop ends once moveToNext steps past the last row and the position equals
				// the count; an empty cursor already sits at count after moveToFirst, so no row is
				// read.
				while (cursor.getPosition() != cursor.getCount()) {
					tag = new Tag();
					tag.setName(cursor.getString(0));
					tag.setType(cursor.getInt(1));
					tag.setId(cursor.getString(2));
					tag.setTagUrl(cursor.getString(4));
					// Rows whose title is null or empty are dropped from the result.
					if (!TextUtils.isEmpty(tag.getName()))
						tags.add(tag);
					cursor.moveToNext();
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException(e);
		} finally {
			DatabaseManager.getInstance().releaseReadLock();
		}
		return tags;
	}

	private void clearHotSearches() {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				String selectSql = "DELETE FROM " + hotSearchTable;
				NBSSQLiteInstrumentation.execSQL(db, selectSql);

				// Resets the counter stored for this table name in sqlite_sequence, in the same
				// transaction as the delete.
				selectSql = "update sqlite_sequence set seq=0 where name='" + hotSearchTable + "'";
				NBSSQLiteInstrumentation.execSQL(db, selectSql);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException(e);
		} finally {
			// The nested finally releases the lock even if closing the handle throws.
			try {
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	private void releaseDatabase(SQLiteDatabase db) {
		DatabaseManager.getInstance().closeDatabase(db);
	}
}
