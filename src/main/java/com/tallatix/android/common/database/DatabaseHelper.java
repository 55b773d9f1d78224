/*
 * Singleton ORMLite open helper for a database named "qingmeng" plus a ServerConfig suffix, at
 * schema version 3. onCreate creates the comments and font-setting tables if they are absent.
 * onUpgrade drops both tables and recreates them, so raising the version discards stored comments
 * and font settings. getInstance builds the helper lazily on the application context.
 */
package com.tallatix.android.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallatix.android.ServerConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.SettingFontModel;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final int DATABASE_VERSION = 3;
    private static DatabaseHelper instance;
    /**
     * Evaluated once at class load, so the suffix chosen then names the database for the life of
     * the process.
     */
    private static final String DATABASE_NAME = "qingmeng" + ServerConfig.debugIpName();

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The method is synchronized, so the inner double check adds no further guard.
     * ApplicationData.instance must be set before the first call.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ApplicationData.instance);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // The "if not exists" form makes repeated calls harmless when a table is already
            // present.
            TableUtils.createTableIfNotExists(connectionSource, CommentsTable.class);
            TableUtils.createTableIfNotExists(connectionSource, SettingFontModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        try {
            TableUtils.dropTable(connectionSource, CommentsTable.class, true);
            TableUtils.dropTable(connectionSource, SettingFontModel.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates unchanged to OrmLiteSqliteOpenHelper, adding only the helper's own lock.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        return super.getDao(clazz);
    }

    @Override
    public void close() {
        super.close();
    }
}
