/*
 * Stores search history for each signed-in user. A saved tag is identified by its title, type and
 * the current account's username; a repeated search only refreshes its timestamp, and reads return
 * that user's entries newest first. Writes hold DatabaseManager's global lock and close the handle
 * when done, while reads hold its read lock. The current user is fetched from ApplicationData on
 * every call, so each method acts on whoever is signed in at that moment. Failures are logged to
 * the crash log and swallowed.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.view.customControls.TagListView.Tag;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHistoryDao {

	public static String searchHistoryTable = "t_search_history";

	public static String searchHistorySchema = "_id integer primary key," + "title varchar(200)," + "type integer,"
			+ "username varchar(200)," + "time varchar(200)," + "id varchar(200)," + "tagurl varchar(200),"
			+ "url varchar(200)," + "isSecondElement integer(11)";

	public void saveTag(Tag tag) {
		// The lock comes before the null check, so the early return unlocks explicitly.
		DatabaseManager.lockDatabase();
		if (tag == null) {
			DatabaseManager.unlockDatabase();
			return;
		}

		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getWritableDatabase();

			// The existence check runs before the transaction begins, and its cursor is closed
			// before the write starts.
			String sql = "SELECT _id FROM " + searchHistoryTable + " WHERE title=? and type=? and username=?";

			String[] whereArgs = new String[] { tag.getName(), tag.getType() + "",
					ApplicationData.instance.getApiManager().getCurrentUser().getUsername() };

			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, whereArgs);

			// A match requires all three of title, type and username to be equal; a null cursor
			// counts as no match and leads to an insert.
			boolean exists = cursor != null && cursor.getCount() > 0;

			if (cursor != null)
				cursor.close();

			DatabaseManager.beginTransactionSafely(db);

			try {
				if (exists) {
					// The refresh filters on title alone, so it rewrites the time of every row
					// with that title, whatever its type or user.
					db.execSQL("UPDATE " + searchHistoryTable + " SET time=? WHERE title=?", new Object[] {
							System.currentTimeMillis() + "", tag.getName(), });
				} else {
					// New entries record the current username and the time as millisecond text,
					// along with the tag's link fields.
					db.execSQL("INSERT INTO " + searchHistoryTable
							+ "(title, type, username,time,id,tagurl,url,isSecondElement) VALUES (?,?, ?, ?,?,?,?,?)",
							new Object[] { tag.getName(), tag.getType(),
									ApplicationData.instance.getApiManager().getCurrentUser().getUsername(),
									System.currentTimeMillis() + "", tag.getId(), tag.getTagUrl(), tag.getUrl(),
									tag.getIsSecondElement() });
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
			try {
				// Closing sits in its own try so the lock is released even if the close throws.
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	public List<Tag> getTags() {
		List<Tag> tags = new ArrayList<>();
		DatabaseManager.getInstance().acquireReadLock();

		try {
			// Only the current user's rows are read, sorted by the text time column in descending
			// order.
			String sql = "SELECT title, type,id, time,tagurl,url,isSecondElement FROM "
					+ searchHistoryTable + " WHERE username=? order by time desc";

			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {

				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql,
						new String[] { ApplicationData.instance.getApiManager().getCurrentUser().getUsername() });
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			}

			// A failed query leaves the cursor null, and an empty list is returned.
			if (cursor != null) {
				cursor.moveToFirst();
				Tag tag = null;
				// Iteration stops once moveToNext passes the last row and the position reaches the
				// count; unlike the hot-search reader, no rows are filtered out.
				while (cursor.getPosition() != cursor.getCount()) {
					tag = new Tag();
					tag.setName(cursor.getString(0));
					tag.setType(cursor.getInt(1));
					tag.setId(cursor.getString(2));
					tag.setTagUrl(cursor.getString(4));
					tag.setUrl(cursor.getString(5));
					tag.setIsSecondElement(cursor.getInt(6));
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

	/**
	 * Deletes only the signed-in user's history, inside one transaction together with the counter
	 * reset.
	 */
	public void clearTags() {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				db.execSQL("DELETE FROM " + searchHistoryTable + " WHERE username=?",
						new Object[] { ApplicationData.instance.getApiManager().getCurrentUser().getUsername() });

				// Resets the table's counter in sqlite_sequence, even though other users' rows may
				// still remain in the table.
				String selectSql = "update sqlite_sequence set seq=0 where name='" + searchHistoryTable + "'";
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
