/*
 * Stores label ids and names in a SQLite table, grouped by an integer type, using raw SQL on
 * databases from DatabaseManager. Writers hold the DatabaseManager lock and work inside a
 * transaction, while the reader holds the read lock. insertLabels replaces one type's labels by
 * calling deleteLabels first, and getLabels returns the labels of one type. Caught exceptions are
 * printed and passed to CrashLogger.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.model.json.result.LabelResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书标
 */

@NBSInstrumented
public class LabelDatabaseDao {
    public static String tableName = "t_booklabelchoose";            //表名
    /**
     * Column list for the table. type defaults to 0 and cannot be null.
     */
    public static String tableSchema = "_id integer primary key autoincrement," +
            "labelId varchar(200)," +                            //标签id
            "name varchar(200)," +                                //标签名称
            "type integer(1) NOT NULL DEFAULT 0";                      //标签类型
    // 插入标签
    public void insertLabels(final List<LabelResultInfo> list, int type) {
        // Released in the outer finally, so it is freed on every path, including the early return
        // for a null list.
        DatabaseManager.lockDatabase();

        try {
            // deleteLabels takes the same lock inside this one and commits its own transaction. So
            // a null list clears the type, and a failed insert below leaves the type with no
            // labels.
            deleteLabels(type);
            if (list == null){
                return;
            }
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(writableDatabase);


                try {
                    // Each label is one parameterised INSERT. An exception skips
                    // setTransactionSuccessful, so endTransaction rolls back every insert of this
                    // call.
                    for(int i = 0; i < list.size(); i++){
                        String sql = "INSERT INTO " + tableName + " (labelId,name,type) VALUES (?, ?, ?)";
                        Object[] object = new Object[]{list.get(i).getId(),list.get(i).getName(),type};
                        writableDatabase.execSQL(sql,object);
                    }
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashLogger.logException(e);
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            } finally {
                // closeDatabase is reached even when getWritableDatabase threw and
                // writableDatabase is still null.
                DatabaseManager.getInstance().closeDatabase(writableDatabase);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }
    }

    // 获取标签
    public List<LabelResultInfo> getLabels(int type) {

        List<LabelResultInfo> list = new ArrayList<>();
        // Reads under the read lock, which is released in the finally. The type is bound as its
        // decimal string; for example, 2 becomes "2".
        DatabaseManager.getInstance().acquireReadLock();
        try {

            String sql = "SELECT labelId,name FROM " + tableName + " where type=?";
            Cursor cursor = null;
            String[] selectionArgs = new String[]{type + ""};
            SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            }

            // Column 0 is labelId and column 1 is name, in the SELECT's order. Any failure is
            // caught below, and the labels read so far are returned.
            while (cursor.moveToNext()) {
                LabelResultInfo labelInfo = new LabelResultInfo();
                labelInfo.setId(cursor.getString(0));
                labelInfo.setName(cursor.getString(1));
                list.add(labelInfo);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return list;

    }

    // 删除标签
    public void deleteLabels(int type) {
        // Removes all labels of the given type under the write lock in a single transaction. On
        // failure the transaction is not marked successful, and the rows stay.
        DatabaseManager.lockDatabase();
        try {
            SQLiteDatabase writableDatabase = null;
            try {
                String sql = "DELETE FROM " + tableName + " WHERE type=?";
                Object[] object = new Object[]{type};

                writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(writableDatabase);

                try {
                    writableDatabase.execSQL(sql,object);
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashLogger.logException(e);
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logException(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase(writableDatabase);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }
    }
}
