/*
 * Keeps one row per (type1, type2) pair in adTable, holding an id and a number. saveAd and
 * deleteAd take DatabaseManager's global lock, run their SQL in a transaction on the writable
 * database, and close the database and release the lock in finally blocks. findAd takes the
 * manager's read lock instead. Errors are printed and swallowed, so callers never see a failed
 * save or delete. A failed lookup and a missing row both return null.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.model.ADInfo;

@NBSInstrumented
public class ADInfoDao {
	public static String tableName = "adTable";
	/**
	 * Nothing in the schema makes the type1/type2 pair unique; one row per pair relies on saveAd
	 * checking exists before inserting.
	 */
	public static String tableSchema = "_id integer primary key autoincrement,type1 varchar(200),type2 varchar(200),id varchar(200),num numeric";

	/**
	 * Acts as an upsert: it updates the row for the pair if present, otherwise inserts. The inner
	 * catch lets endTransaction still run, and the outer finally blocks close and unlock in that
	 * order.
	 */
	public void saveAd(ADInfo ad) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase dbBisdn = null;
		try {
			try {
				dbBisdn = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(dbBisdn);
				try {
					if (exists(dbBisdn, ad.getType1(), ad.getType2()))
						dbBisdn.execSQL("UPDATE " + tableName + " SET id=?,num=? WHERE type1=? and type2=?", new Object[] { ad.getID(),
								ad.getNum(), ad.getType1(), ad.getType2() });
					else
						dbBisdn.execSQL("INSERT INTO " + tableName + "(type1,type2,id,num) VALUES (?,?,?,?)", new Object[] { ad.getType1(), ad.getType2(),
								ad.getID(), ad.getNum() });
					// Reached only if the SQL succeeded; otherwise endTransaction rolls the change
					// back.
					dbBisdn.setTransactionSuccessful();
				} catch (Exception db) {
					db.printStackTrace();
				} finally {
					dbBisdn.endTransaction();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				closeDatabase(dbBisdn);
			}
		} finally {
			DatabaseManager.unlockDatabase();
		}
	}
	
	/**
	 * Counts matching rows and returns false on any error, which makes saveAd insert rather than
	 * update.
	 */
	private boolean exists(SQLiteDatabase database,
			String type1,String type2) {
		try{
			String sql = "SELECT count(*) FROM " + tableName + " WHERE type1=? and type2=?";
			String[] arguments = new String[] {type1,type2};
			Cursor cursor = null;
			// The parameter is declared SQLiteDatabase, so any non-null database takes the
			// instrumented branch.
			if(!(database instanceof SQLiteDatabase)){
		    	  cursor = database.rawQuery(sql,arguments);
		      }else{
		    	  cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)database,sql,arguments);
		      }
			try {
				if (cursor != null) {
					cursor.moveToFirst();
					// count(*) always yields exactly one row, so reading column 0 after
					// moveToFirst gives the match count.
					long value = cursor.getLong(0);
					cursor.close();
					if (value > 0) {
						return true;
					}
				}
				return false;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns an ADInfo built from the first matching row, or null when no row matches or the
	 * query fails.
	 */
	public ADInfo findAd(String type1,String type2) {
		ADInfo ad = null;
		DatabaseManager.getInstance().acquireReadLock();
		try{
			try {
				String sql = "SELECT id,num FROM " + tableName
						+ " WHERE type1=? and type2=?";
				String[] arguments = new String[] { type1,type2 };
				Cursor cursor = null;
				SQLiteDatabase database = DatabaseManager.getInstance()
						.getReadableDatabase();
				try {
					if (!(database instanceof SQLiteDatabase)) {
						cursor = database.rawQuery(sql, arguments);
					} else {
						cursor = NBSSQLiteInstrumentation.rawQuery(
								(SQLiteDatabase) database, sql, arguments);
					}
				} catch (Exception db) {
					db.printStackTrace();
				}
				// A zero-row cursor leaves ad null; only the first row's id and num are read.
				if (cursor != null && cursor.getCount() != 0) {
					ad = new ADInfo();
					ad.setType1(type1);
					ad.setType2(type2);
					cursor.moveToFirst();
					ad.setID(cursor.getString(0));
					ad.setNum(cursor.getInt(1));
				}
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} 
		}finally {
			DatabaseManager.getInstance().releaseReadLock();
		}
		return ad;
	}

	/**
	 * Deletes every row for the pair under the same lock and transaction scheme as saveAd; a pair
	 * with no rows commits with nothing removed.
	 */
	public void deleteAd(String type1,String type2) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase dbBisdn = null;
		try {
			try {
				final String updateSql = "DELETE FROM " + tableName
						+ " WHERE type1=? and type2=?";
				Object[] parameters = { type1,type2 };
				dbBisdn = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(dbBisdn);
				try {
					dbBisdn.execSQL(updateSql, parameters);
					dbBisdn.setTransactionSuccessful();
				} catch (Exception db) {
					db.printStackTrace();
				} finally {
					dbBisdn.endTransaction();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				closeDatabase(dbBisdn);
			}
		} finally {
			DatabaseManager.unlockDatabase();
		}
	}
	
	/**
	 * Hands the database back to DatabaseManager rather than closing it directly.
	 */
	private void closeDatabase(SQLiteDatabase database) {
		DatabaseManager.getInstance().closeDatabase(database);
	}
}
