/*
 * Stores external account records tied to the app's signed-in account, matched by the external
 * username together with the app username. Saving checks for a matching row inside the write
 * transaction, then updates its token or inserts a new row. Reading returns the details stored for
 * the current app user, and deleting removes rows by external username. Writes hold
 * DatabaseManager's global lock and close the handle, reads hold its read lock, and exceptions are
 * printed and swallowed.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;

@NBSInstrumented
public class SinaUserInfoDao {

	public static String sinaUserTable = "sinaUserInfo";

	public static String sinaUserSchema = "_id integer primary key autoincrement," + "username varchar(200),"
			+ "userpassword varchar(200)," + "taduUserName varchar(200)," + "accessToken varchar(200)";

	public void saveUserInfo(UserInfo userInfo) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			// The app username is fetched before the handle is opened; if that throws, the outer
			// catch logs it and the finally still closes and unlocks.
			String taduUsername = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				// The check runs on the same handle inside the open transaction, so the check and
				// the write happen under one lock and one transaction.
				boolean exists = existsUser(db, userInfo.getUsername(), taduUsername);
				if (exists) {
					// The username is set to the value it was just matched on, so in effect only
					// the access token changes.
					db.execSQL(
							"UPDATE " + sinaUserTable
									+ " SET username=?,accessToken=? WHERE username=? and taduUsername=?",
							new Object[] { userInfo.getUsername(), userInfo.getSinaAccessToken(),
									userInfo.getUsername(), taduUsername });
				} else {
					// Inserted rows leave userpassword unset.
					db.execSQL("INSERT INTO " + sinaUserTable + "(username,taduUsername,accessToken) VALUES (?,?,?)",
							new Object[] { userInfo.getUsername(), taduUsername, userInfo.getSinaAccessToken() });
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
				// Closing sits in its own try so the lock is released even if the close throws.
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst followed by getLong(0) reads the
	 * count. A null cursor or any exception returns false, which makes saveUserInfo insert.
	 */
	private boolean existsUser(SQLiteDatabase db, String sinausername, String taduUsername) {
		try {
			String sql = "SELECT count(*) FROM " + sinaUserTable + " WHERE username=? and taduUserName=?";

			String[] whereArgs = new String[] { sinausername, taduUsername };

			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, whereArgs);
			boolean exist = false;
			if (cursor != null) {
				cursor.moveToFirst();
				exist = cursor.getLong(0) > 0;
				cursor.close();
			}
			return exist;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * A new UserInfo is returned even when nothing is stored. If several rows match the current
	 * user, each one overwrites the fields, so the last row read wins.
	 */
	public UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		DatabaseManager.getInstance().acquireReadLock();

		try {
			String taduUsername = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			String sql = "SELECT username,userpassword,accessToken FROM " + sinaUserTable
					+ " WHERE taduUserName=?";

			String[] whereArgs = new String[] { taduUsername };

			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			Cursor cursor = null;
			try {

				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.getPosition() != cursor.getCount()) {
					userInfo.setUsername(cursor.getString(0));
					userInfo.setPassword(cursor.getString(1));
					userInfo.setSinaAccessToken(cursor.getString(2));
					cursor.moveToNext();
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().releaseReadLock();
		}
		return userInfo;
	}

	public void deleteUserInfo(String username) {
		// Null or empty input returns before the lock is taken, so no unlock is needed.
		if (username == null || username.length() == 0)
			return;
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			// The delete matches on username only, so rows with that external name are removed
			// under every app account.
			String sql = "DELETE FROM " + sinaUserTable + " WHERE username=?";

			Object[] bindArgs = new Object[] { username };
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				db.execSQL(sql, bindArgs);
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
				// Closing sits in its own try so the lock is released even if the close throws.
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
