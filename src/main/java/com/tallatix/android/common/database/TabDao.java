/*
 * Keeps the app's tab definitions (title, icons, path, URL, refresh flag and last refresh time) in
 * t_tabmsg, keyed by each tab's own id stored in _id. saveTabs first queries which of the given
 * ids already exist, then in one transaction updates those and inserts the rest. getAllTabs
 * returns one tab per title, and clearTabs empties the table. Writes hold DatabaseManager's
 * database lock, reads its read lock, and failures go to the stack trace and CrashLogger.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.model.TabInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class TabDao {

    public static String tableName = "t_tabmsg";
    /**
     * _id has no autoincrement: it holds the id supplied by each TabInfo. isFlushPage and
     * lastFlushTime are text columns.
     */
    public static String createTableSql = "_id integer primary key,"
            + "title varchar(200),"
            + "iconUrl varchar(200),"
            + "selectedIconUrl varchar(200),"
            + "tabPath varchar(200),"
            + "tabUrl varchar(200),"
            + "isFlushPage varchar(200),"
            + "lastFlushTime varchar(200)";

    public void saveTabs(List<TabInfo> tabs) {
        DatabaseManager.lockDatabase();
        // This return comes before the try whose finally unlocks, so the lock is released by hand
        // here.
        if (tabs == null || tabs.size() == 0) {
            DatabaseManager.unlockDatabase();
            return;
        }
        try {
            SQLiteDatabase database = null;
            try {
                database = DatabaseManager.getInstance().getWritableDatabase();

                // The ids are written as literals into the IN list, e.g. ids 3, 7 and 9 give WHERE
                // _id in (3,7,9).
                String sql = "SELECT _id FROM " + tableName + " WHERE _id in ";
                StringBuilder arg = new StringBuilder();
                for (int i = 0; i < tabs.size(); i++) {
                    arg.append(tabs.get(i).getId());
                    if (i != tabs.size() - 1) {
                        arg.append(",");
                    }
                }
                sql += "(" + arg.toString() + ")";
                // Ids that already exist in the table, collected before the transaction begins.
                Set<Integer> ids = new HashSet<>();
                Cursor cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    do {
                        // _id is read as a long and narrowed to int to match the Integer keys of
                        // the set.
                        ids.add((int) cursor.getLong(0));
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

                DatabaseManager.beginTransactionSafely(database);
                try {
                    for (int i = 0; i < tabs.size(); i++) {
                        TabInfo info = tabs.get(i);
                        // Existing ids are updated in place and new ones inserted with their own
                        // _id. An id repeated in the list but absent from the table is inserted
                        // twice, and the second insert fails on the primary key, rolling back the
                        // whole batch.
                        if (ids.contains(info.getId())) {
                            sql = "UPDATE " + tableName + " SET title=?,iconUrl=?,selectedIconUrl=?,tabPath=?,tabUrl=?,isFlushPage=?,lastFlushTime=? WHERE _id=?";
                            Object[] params = new Object[]{info.getTitle(), info.getIconUrl(), info.getSelectedIconUrl(),
                                    info.getTabPath(), info.getTabUrl(), info.isFlushPage() + "", info.getLastFlushTime(), info.getId()};
                            database.execSQL(sql, params);
                        } else {
                            sql = "INSERT INTO " + tableName + "(_id, title, iconUrl,selectedIconUrl,tabPath,tabUrl,isFlushPage,lastFlushTime)" +
                                    " VALUES (?,?, ?, ?, ?, ?, ?, ?)";
                            Object[] params = new Object[]{info.getId(), info.getTitle(), info.getIconUrl(), info.getSelectedIconUrl(),
                                    info.getTabPath(), info.getTabUrl(), info.isFlushPage() + "", info.getLastFlushTime()};
                            database.execSQL(sql, params);
                        }
                    }
                    // Reached only if every statement succeeded; otherwise endTransaction rolls
                    // back all updates and inserts of this call.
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
                releaseDatabase(database);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }
    }

    public List<TabInfo> getAllTabs() {
        List<TabInfo> result = new ArrayList<>();
        DatabaseManager.getInstance().acquireReadLock();
        Cursor cursor = null;
        try {
            // Grouping by title collapses tabs that share a title into one row; with SQLite's
            // max() aggregate the other columns come from the row whose lastFlushTime text sorts
            // highest.
            String sql = "SELECT _id,title, iconUrl, selectedIconUrl, tabPath,tabUrl,isFlushPage,max(lastFlushTime) FROM " + tableName + " group by title";
            SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
            try {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null);
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            }
            // Returning here still runs the finally that releases the read lock.
            if (cursor == null) {
                return result;
            }
            cursor.moveToFirst();
            // Loops until moveToNext passes the last row, where the position equals the count; for
            // an empty result moveToFirst already leaves it there, so nothing is read.
            while (cursor.getPosition() != cursor.getCount()) {
                TabInfo info = new TabInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), Boolean.parseBoolean(cursor.getString(6)), cursor.getString(7));
                result.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return result;
    }

    public void clearTabs() {
        DatabaseManager.lockDatabase();
        SQLiteDatabase database = null;
        try {
            try {
                database = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(database);
                try {
                    // The delete and the sequence reset share one transaction, so a failure in
                    // either leaves the table unchanged.
                    String sql = "DELETE FROM " + tableName;
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
                    // Sets any sqlite_sequence entry recorded under this table name back to 0.
                    sql = "update sqlite_sequence set seq=0 where name='" + tableName + "'";
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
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
                releaseDatabase(database);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }
    }

    /**
     * Hands the connection back to DatabaseManager after each write.
     */
    private void releaseDatabase(SQLiteDatabase database) {
        DatabaseManager.getInstance().closeDatabase(database);
    }
}
