/*
 * Keeps a list of speech voices, with name, size, download URL, progress and a downloaded flag, in
 * speakerTable keyed by its id column. saveSpeakers upserts each SpeakerInfo in one transaction,
 * using hasSpeaker on the same open database to choose between UPDATE and INSERT. getSpeaker and
 * getAllSpeakers rebuild SpeakerInfo objects from the stored values, and deleteSpeaker removes one
 * row by id. Writes hold DatabaseManager's database lock and reads its read lock; exceptions are
 * printed and swallowed, so callers see null, an empty or shorter list, or no change.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.model.SpeakerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音类 数据库访问类 主要负责 语音list的保存 获取
 */
@NBSInstrumented
public class SpeakerDao {
    public static String tableName = "speakerTable";
    
    /**
     * id is an integer column separate from the autoincrement _id, and every lookup uses id. size
     * and isDownload are stored as text and parsed back on read.
     */
    public static String createTableSql = "_id integer primary key autoincrement,"
    		+ "id integer,"
    		+ "name varchar(200),"
    		+ "size varchar(200),"
    		+ "downloadURL varchar(200),"
    		+ "percent integer,"
    		+ "isDownload varchar(200)";

    /**
     * All speakers go through one transaction: an exception on any of them, such as a non-numeric
     * ID in Integer.valueOf, skips setTransactionSuccessful so the whole batch rolls back. A null
     * list throws inside the try and is only printed.
     */
    public void saveSpeakers(List<SpeakerInfo> speakers) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase database = null;
        try {
            try {
                database = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(database);
                try {
                    for (int i = 0; i < speakers.size(); i++) {
                        SpeakerInfo info = speakers.get(i);
                        // The existence check runs on the same connection inside the open
                        // transaction, so it sees rows inserted earlier in this loop; an id
                        // repeated in the list becomes an insert followed by an update.
                        if (hasSpeaker(database, info.getID())) {
                            String sql = "UPDATE " + tableName + " SET name=?,size=?,downloadURL=?,percent=?,isDownload=? WHERE id=?";
                            Object[] params = new Object[] {info.getName(), info.getSize(), 
                            		info.getDownLoadUrl(), info.getPercent(), 
                            		info.isDownload() + "", Integer.valueOf(info.getID())};
                            database.execSQL(sql, params);
                        } else {
                            String sql = "INSERT INTO " + tableName + "(name,size,downloadURL,percent,isDownload,id) VALUES (?,?,?,?,?,?)";
                            Object[] params = new Object[] {info.getName(), info.getSize(),
    								info.getDownLoadUrl(), info.getPercent(), info.isDownload() + "", Integer.valueOf(info.getID())};
                            database.execSQL(sql, params);
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseDatabase(database);
            }
        } finally {
            DatabaseManager.unlockDatabase();
        }
    }

    /**
     * Reports whether a row with this id exists. count(*) always yields one row, e.g. 0 or 1; any
     * exception counts as absent, which makes saveSpeakers insert. The connection is left open for
     * the caller.
     */
    private boolean hasSpeaker(SQLiteDatabase database, String speaker_id) {
        try {
            String sql = "SELECT count(*) FROM " + tableName + " WHERE id=?";
            String[] params = new String[]{speaker_id};
            Cursor cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, params);
            if (cursor != null) {
                cursor.moveToFirst();
                long c = cursor.getLong(0);
                cursor.close();
                if (c > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the id is not stored or the query fails. The result takes the id passed in
     * rather than one read from the row.
     */
    public SpeakerInfo getSpeaker(String speaker_id) {
        Cursor cursor = null;
        SpeakerInfo resulte = null;
        DatabaseManager.getInstance().acquireReadLock();
        try {
            String sql = "SELECT name,size,downloadURL,percent,isDownload FROM " + tableName + " WHERE id=?";
            String[] params = {speaker_id};
            SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
            try {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null && cursor.getCount() != 0) {
                resulte = new SpeakerInfo();
                resulte.setID(speaker_id);
                cursor.moveToFirst();
                resulte.setName(cursor.getString(0));
                // size is read as text and parsed with Long.valueOf; a null or non-numeric value
                // throws into the catch below.
                resulte.setSize(Long.valueOf(cursor.getString(1)));
                resulte.setDownLoadUrl(cursor.getString(2));
                resulte.setPercent(cursor.getInt(3));
                // Boolean.valueOf gives true only for the text "true" in any letter case, so a
                // null column reads as false.
                resulte.setDownload(Boolean.valueOf(cursor.getString(4)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including when parsing failed before the close
            // above.
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().releaseReadLock();
        }
        return resulte;
    }

    public List<SpeakerInfo> getAllSpeakers() {
        SpeakerInfo info = null;
        List<SpeakerInfo> result = new ArrayList<>();
        DatabaseManager.getInstance().acquireReadLock();
        try {
            // Rows come back in ascending id order, which is also the order of the returned list.
            String sql = "SELECT name,size,downloadURL,percent,id,isDownload FROM " + tableName + " order by id asc";
            SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            while (cursor != null && cursor.moveToNext()) {
                info = new SpeakerInfo();
                info.setName(cursor.getString(0));
                info.setSize(Long.valueOf(cursor.getString(1)));
                info.setDownLoadUrl(cursor.getString(2));
                info.setPercent(cursor.getInt(3));
                // id is read as an int and turned back into a string, e.g. stored 5 gives "5".
                info.setID(String.valueOf(cursor.getInt(4)));
                info.setDownload(Boolean.valueOf(cursor.getString(5)));
                result.add(info);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().releaseReadLock();
        }
        return result;
    }

    public void deleteSpeaker(String speaker_id) {
        DatabaseManager.lockDatabase();
        SQLiteDatabase database = null;
        try {
            try {
                String sql = "DELETE FROM " + tableName + " WHERE id=?";
                // The id is parsed before the database is opened; a non-numeric id throws into the
                // outer catch, nothing is deleted and closeDatabase receives null.
                Object[] params = {Integer.valueOf(speaker_id)};
                database = DatabaseManager.getInstance().getWritableDatabase();
                DatabaseManager.beginTransactionSafely(database);
                try {
                    database.execSQL(sql, params);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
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
