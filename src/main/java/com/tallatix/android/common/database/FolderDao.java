/*
 * Stores the folder list in t_folder, one row per folderId and name, each tagged with the owning
 * username. Write methods take DatabaseManager's global lock, open the writable database and run
 * their statements in one transaction. They then close the handle and unlock in nested finally
 * blocks, so the lock is released even if closing throws. Read methods use the read lock instead
 * and do not close the handle. Every select, update and delete matches rows for the current user's
 * name or for DatabaseManager.adminName. Caught exceptions are printed and logged, not rethrown.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.model.FolderInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 封装t_folder表相关操作
 * 
 */
@NBSInstrumented
public class FolderDao {
	/**
	 * Folder rows are scoped by the username column. Every query below matches the current user's
	 * rows plus rows stored under DatabaseManager.adminName.
	 */
	public static String tableName = "t_folder";
	/**
	 * Column definitions only, without the CREATE TABLE wrapper. folderId has no unique
	 * constraint, so the existence checks in the insert methods are the only thing that keeps
	 * duplicates out.
	 */
	public static String createSql = "_id integer primary key autoincrement,folderName varchar(200),folderId integer(11),username varchar(200)";

	/**
	 * Inserts, in one transaction, each folder whose folderId is not already stored for this user
	 * or admin. Example: ids 3, 7 and 9 with 7 already stored inserts only 3 and 9. A folderId
	 * repeated within the list is inserted each time, because the existing-id set is read once
	 * before the loop.
	 */
	public void insertFolders(List<FolderInfo> folderinfoList) {
		DatabaseManager.lockDatabase();
		// The lock is taken before this check, so the early return has to unlock itself.
		if (folderinfoList == null || folderinfoList.size() == 0) {
			DatabaseManager.unlockDatabase();
			return;
		}
		SQLiteDatabase db =  null;
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			 // Only the next assignment depends on this if. When logged out, rows are stored under
			 // adminName, and the database work below runs in both cases.
			 if (!ApplicationData.instance.getApiManager().isLoggedIn())
				// 未登陆
				userName = DatabaseManager.adminName;
				db = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(db);
				try {
					String insertSql = "INSERT INTO " + tableName + "(folderName,folderId,username) VALUES (?,?,?)";
					Set<Integer> existsFolderIds = new HashSet<>();
					List<Integer> folderIds = new ArrayList<>();
					for(int i = 0 ;i < folderinfoList.size();i++){
						folderIds.add(folderinfoList.get(i).getFolderId());
					}
					// A single IN query fetches every already-present id, instead of one count
					// query per folder.
					existsFolderIds = queryExistingFolderIds(db, folderIds);
					for (int i = 0; i < folderinfoList.size(); i++) {
						FolderInfo folderinfo = folderinfoList.get(i);
						if (existsFolderIds.contains(folderinfo.getFolderId())) {
							continue;
						}
						db.execSQL(insertSql, new Object[] { folderinfo.getFolderName(), folderinfo.getFolderId(), userName });
					}
					 // If an exception is thrown in the loop, this line is skipped and
					 // endTransaction rolls back every insert in the batch, not just the failing
					 // one.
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
			// The nested finally makes sure unlockDatabase runs even if closing the handle throws.
			try {
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}
	
	/**
	 * Single-folder form of insertFolders. It uses hasFolder, inside the same transaction, to skip
	 * an id that is already stored.
	 */
	public void insertFolder(FolderInfo folderinfo) {
		DatabaseManager.lockDatabase();
		if (folderinfo == null) {
			DatabaseManager.unlockDatabase();
			return;
		}
		SQLiteDatabase db =  null;
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			 if (!ApplicationData.instance.getApiManager().isLoggedIn())
				// 未登陆
				userName = DatabaseManager.adminName;
				db = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(db);
				try {
				String insertSql = "INSERT INTO " + tableName + "(folderName,folderId,username) VALUES (?,?,?)";
				// hasFolder returns false when its own query fails, so a failed check leads to an
				// insert.
				if (!hasFolder(db, folderinfo.getFolderId())) {
					db.execSQL(insertSql, new Object[] { folderinfo.getFolderName(), folderinfo.getFolderId(), userName });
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
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	/**
	 * Renames every row with this folderId owned by the current user or by admin. Matching no rows
	 * is not treated as an error.
	 */
	public void updateFolderName( FolderInfo folderinfo) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db =  null;
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			// adminName is concatenated into the SQL as a quoted literal, while the user's name is
			// bound as a parameter.
			String updateSql = "UPDATE " + tableName + " SET folderName=? WHERE folderId=? and (username=? or username='" + DatabaseManager.adminName + "')";
			Object[] updateArgs = new Object[] { folderinfo.getFolderName(), folderinfo.getFolderId(), userName };

				db = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(db);
				try {
				db.execSQL(updateSql, updateArgs);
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

	/**
	 * Counts matching rows on the caller's open handle and transaction. It returns false both when
	 * nothing matches and when any exception occurs.
	 */
	private boolean hasFolder(SQLiteDatabase db, int folderId) {
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			String sql = "SELECT count(*) FROM " + tableName + " WHERE folderId=? and (username=? or username='" + DatabaseManager.adminName + "')";
			String[] _args = new String[] { "" + folderId, userName };
			Cursor cursor;
			// db is declared as SQLiteDatabase, so any non-null handle takes the instrumented
			// rawQuery branch.
			if(!(db instanceof SQLiteDatabase)){
				cursor = db.rawQuery(sql, _args);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, _args);
			}
			if (cursor != null) {
				cursor.moveToFirst();
				long result = cursor.getLong(0);
				cursor.close();
				if (result > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException(e);
		}
		return false;
	}
	/**
	 * Returns the subset of folderIds already stored for this user or admin. Example: [3, 7, 9]
	 * becomes "folderId in (3,7,9)" through the %1$s placeholder, and the result holds whichever
	 * of those ids have rows.
	 */
	private Set<Integer> queryExistingFolderIds(SQLiteDatabase db, List<Integer> folderIds) {
	    Set<Integer> existingFolderIds = new HashSet<>();
	    Cursor cursor = null;

	    try {
	        String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
	        String sql = "SELECT folderId FROM " + tableName + " WHERE folderId in (%1$s) and (username=? or username='" + DatabaseManager.adminName + "')";
	        StringBuilder sb = new StringBuilder();
	        // Ids are joined with commas, with no comma after the last one.
	        for (int i = 0; i < folderIds.size(); i++) {
	            sb.append(folderIds.get(i));
	            if (i != folderIds.size() - 1) {
	                sb.append(",");
	            }
	        }
	        sql = String.format(sql, sb);
	        String[] _args = new String[] { String.valueOf(userName) };
	        if(!(db instanceof SQLiteDatabase)){
				cursor = db.rawQuery(sql, _args);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, _args);
			}

	        // A query with no rows, or a failed query, returns the empty set.
	        if (cursor != null && cursor.moveToFirst()) {
	            do {
	                existingFolderIds.add(cursor.getInt(0));
	            } while (cursor.moveToNext());
	            cursor.close();
	        }  
	       
	    } catch (Exception e) {
	        e.printStackTrace();
	        CrashLogger.logException(e);
	    } finally {
		
	        if (cursor != null) {
	            cursor.close();
	        }
	    }

	    return existingFolderIds;
	
	}
	/**
	 * 根据名字取出保存的folderId
	 * 
	 * @param folderName
	 * @return
	 */
	public int getFolderIdByName(String folderName) {
		// Returns the folderId of the first row the cursor yields for this name. It returns 0 when
		// nothing matches or an error occurs, so a stored id of 0 cannot be told apart from a
		// miss.
		try {
		// The read lock is taken inside the try, so the finally below always releases it.
		DatabaseManager.getInstance().acquireReadLock();
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			String sql = "SELECT folderId FROM " + tableName + " WHERE folderName=? and (username=? or username='" + DatabaseManager.adminName + "')";
			String[] _args = new String[] { folderName, userName };
			Cursor cursor = null;
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			try {
				if(!(db instanceof SQLiteDatabase)){
					cursor = db.rawQuery(sql, _args);
				}else{
					cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, _args);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			}
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(0);
				cursor.close();
				return id;
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logException(e);
		} finally {
			DatabaseManager.getInstance().releaseReadLock();
		}
		return 0;
	}

	/**
	 * 查询所有Folders
	 * 
	 * @return
	 */
	public List<FolderInfo> getAllFolders() {
		// Builds FolderInfo objects from every row visible to the current user or admin. An empty
		// list comes back when there are none or when the query fails.
		String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
		String sql = "SELECT folderId, folderName FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.adminName + "')";
		String[] _args = new String[] { userName };
		List<FolderInfo> folderinfoList = new ArrayList<FolderInfo>();
		Cursor cursor = null;
		try {
			DatabaseManager.getInstance().acquireReadLock();
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			try {
				if(!(db instanceof SQLiteDatabase)){
					cursor = db.rawQuery(sql, _args);
				}else{
					cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, _args);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.logException(e);
			}
			if (cursor != null) {
				cursor.moveToFirst();
				// moveToNext past the last row leaves the position equal to the count, which ends
				// the loop. An empty cursor already sits at position 0, which equals its count, so
				// no rows are read.
				while (cursor.getPosition() != cursor.getCount()) {
					FolderInfo info = new FolderInfo(cursor.getInt(0), cursor.getString(1));
					folderinfoList.add(info);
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
		return folderinfoList;
	}

	/**
	 * Runs the same rename statement, with the same matching, as updateFolderName.
	 */
	public void updateFolder(FolderInfo info) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db =  null;
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			String updateSql = "UPDATE " + tableName + " SET folderName=? WHERE folderId=? and (username=? or username='" + DatabaseManager.adminName + "')";
			Object[] updateArgs = new Object[] { info.getFolderName(), info.getFolderId(), userName };
				db = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(db);
				try {
				db.execSQL(updateSql, updateArgs);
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

	/**
	 * Deletes the folder's rows for both the current user and admin.
	 */
	public void deleteFolder(int folderId) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db =  null;
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			String deleteSql = "DELETE FROM " + tableName + " WHERE folderId=? and (username=? or username='" + DatabaseManager.adminName + "')";
			Object[] deleteArgs = new Object[] { folderId, userName };
				db = DatabaseManager.getInstance().getWritableDatabase();
				DatabaseManager.beginTransactionSafely(db);
				try {
				db.execSQL(deleteSql, deleteArgs);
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

	/**
	 * Clears the current user's rows and all admin rows, including those written while logged out.
	 */
	public void deleteAllFolders() {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			String userName = ApplicationData.instance.getApiManager().getCurrentUser().getUsername();
			String deleteSql = "DELETE FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.adminName + "')";
			Object[] deleteArgs = new Object[] { userName };
			db =  DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				db.execSQL(deleteSql, deleteArgs);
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

	/**
	 * Closes the database handle through DatabaseManager. Every write method calls it before
	 * unlocking.
	 */
	private void releaseDatabase(SQLiteDatabase database){
		DatabaseManager.getInstance().closeDatabase(database);
	}
}
