/*
 * Opens and versions the app's single SQLite database, creates every DAO table, applies column
 * migrations, and coordinates access to the database. Writers wrap their work in the static
 * reentrant lock through lockDatabase and unlockDatabase. On API 11 and up, readers only register
 * in readingCounter, so they run alongside a writer under write-ahead logging; below API 11,
 * readers take the same exclusive lock. closeDatabase checks both the reader count and the lock's
 * hold count, so a handle is closed only when no reader is registered and the calling thread is at
 * most one lock level deep.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.ServerConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.CrashLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * 数据库管理，编写各种表的类均在此管理
 * 
 */

@SuppressLint("NewApi")
@NBSInstrumented
public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Created lazily by getInstance and shared by every DAO.
	 */
	private static DatabaseManager instance;

	// 数据库名称
	private static String DATABASE_NAME = "tadu" + ServerConfig.debugIpName();
	public static String adminName = "Admin";

	/**
	 * Raising this runs onUpgrade on existing installs, and each new value needs a matching case
	 * in the switch in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 3;
	private final String defaultDate = "'1990-01-01 01:00:00'";

	/**
	 * A single process-wide writer lock. Because it is reentrant, a thread that already holds it
	 * can lock again, as when a DAO's locked write calls getWritableDatabase and that triggers
	 * onCreate. getHoldCount tells closeDatabase how deeply the current thread is nested.
	 */
	private static ReentrantLock dbLock = new ReentrantLock();

	/**
	 * One CREATE TABLE IF NOT EXISTS per DAO table, so rerunning the whole list does nothing to
	 * tables that already exist; onUpgrade relies on this.
	 */
	private String[] createTableSqls = {
			"CREATE TABLE IF NOT EXISTS " + ChapterDao.tableName + "(" + ChapterDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + ChapterResourceDao.tableName + "(" + ChapterResourceDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + BookMarkDao.tableName + "(" + BookMarkDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + FolderDao.tableName + "(" + FolderDao.createSql + ")",
			"CREATE TABLE IF NOT EXISTS " + BookDao.tableName + "(" + BookDao.columnsDefinition + ")",
			"CREATE TABLE IF NOT EXISTS " + TabDao.tableName + "(" + TabDao.createTableSql + ")",
			"CREATE TABLE IF NOT EXISTS " + SinaUserInfoDao.sinaUserTable + "(" + SinaUserInfoDao.sinaUserSchema + ")",
			"CREATE TABLE IF NOT EXISTS " + ADInfoDao.tableName + "(" + ADInfoDao.tableSchema + ")",
			"CREATE TABLE IF NOT EXISTS " + FontDao.tableName + "(" + FontDao.createSql + ")",
			"CREATE TABLE IF NOT EXISTS " + OperationBottomDao.TABLE_NAME + "(" + OperationBottomDao.TABLE_SCHEMA
					+ ")",

			"CREATE TABLE IF NOT EXISTS " + SearchHistoryDao.searchHistoryTable + "(" + SearchHistoryDao.searchHistorySchema + ")",
			"CREATE TABLE IF NOT EXISTS " + HotSearchDao.hotSearchTable + "(" + HotSearchDao.hotSearchSchema + ")",

			"CREATE TABLE IF NOT EXISTS " + SpeakerDao.tableName + "(" + SpeakerDao.createTableSql + ")",

			"CREATE TABLE IF NOT EXISTS " + LabelDatabaseDao.tableName + "(" + LabelDatabaseDao.tableSchema + ")",
			"CREATE TABLE IF NOT EXISTS " + SearchHotTable.tableName + "(" + SearchHotTable.tableSchema + ")", };

	/**
	 * Its size is the number of active readers: acquireReadLock appends one element and
	 * releaseReadLock removes one. It is also the monitor closeDatabase holds, so a reader cannot
	 * register between the checks in closeDatabase and the close.
	 */
	private volatile Vector<Integer> readingCounter = new Vector<Integer>();

	/**
	 * Handles on which WAL has already been enabled. The set is static, and closeDatabase removes
	 * a handle when it closes it, so a later handle has WAL enabled afresh.
	 */
	private static Set<SQLiteDatabase> writableDatabases = new HashSet<SQLiteDatabase>();

	private DatabaseManager() {
		super(ApplicationData.instance, DATABASE_NAME, null, DATABASE_VERSION);
		// WAL from the moment a handle opens: switching it later fails while another thread reads.
		setWriteAheadLoggingEnabled(true);
	}

	/**
	 * Returns null while ServerConfig.isCustomIpEnabled() is true. Otherwise it creates the
	 * instance on the first call and returns that same instance afterwards.
	 */
	public static DatabaseManager getInstance() {
		if (ServerConfig.isCustomIpEnabled()) {
			return null;
		} else {
			if (null == instance) {
				instance = new DatabaseManager();
			}

			return instance;
		}

	}

	/**
	 * Blocks until the calling thread owns dbLock. Every call must be matched by unlockDatabase,
	 * normally in a finally block, or other writers wait forever.
	 */
	public static void lockDatabase() {
		dbLock.lock();
		CrashLogger.logError("LOCK:\t" + dbLock.getHoldCount());
	}

	/**
	 * ReentrantLock.unlock throws IllegalMonitorStateException if the calling thread does not hold
	 * the lock.
	 */
	public static void unlockDatabase() {
		CrashLogger.logError("UNLOCK");
		dbLock.unlock();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		/**
		 * onCreate方法也必须考虑到重入（reentrant），表不存在的情况才执行创建，否则忽略 可参见
		 * DatabaseManager.getInstance().getWritableDatabase()流程
		 */
		lockDatabase();

		try {
			for (int i = 0, size = createTableSqls.length; i < size; i++) {
				// Each statement has its own try, so one failing table does not stop the remaining
				// tables from being created.
				try {
					String sql = createTableSqls[i];
					if (db instanceof SQLiteDatabase) {
						NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
					} else {
						db.execSQL(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} finally {
			unlockDatabase();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Creates any missing table first; tables that already exist are left untouched because of
		// IF NOT EXISTS.
		onCreate(db);

		lockDatabase();
		try {
			// Cases fall through. Going from version 1 to 3 runs upgradeVersion1 and then
			// upgradeVersion2, while starting from 2 runs only upgradeVersion2.
			switch (oldVersion) { // 注意，此处无break,后续的版本升级,如果老版本是n，需要升级到n+1。也必须顺次执行，比如新版本
											// h 当前版本b->升级到b+1->b+2......->.h

			case 1:
				upgradeVersion1(db);
				++oldVersion; // 升级到n+1之后，让n++ 为2, 则向2环节继续升级
			case 2:
				upgradeVersion2(db);
				++oldVersion;
			}

		} finally {
			unlockDatabase();
		}
	}

	/**
	 * Adds two columns to t_history and makes sure the chapter resource table exists. ALTER TABLE
	 * ADD fails if the column is already present, so each statement is caught on its own and a
	 * rerun moves past existing columns to reach the rest.
	 */
	public void upgradeVersion1(SQLiteDatabase db) {
		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_history ADD maxPartName varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_history ADD maxPartName varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_history ADD isCategory270 varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_history ADD isCategory270 varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			String sql = "CREATE TABLE IF NOT EXISTS " + ChapterResourceDao.tableName + "("
					+ ChapterResourceDao.createTableSql + ")";
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
			} else {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the label and hot-search tables, then adds columns to t_search_history and
	 * t_search_hot. Each statement has its own try, so an existing column does not block the ones
	 * after it.
	 */
	public void upgradeVersion2(SQLiteDatabase db) {

		try {
			String sql = "CREATE TABLE IF NOT EXISTS " + LabelDatabaseDao.tableName + "("
					+ LabelDatabaseDao.tableSchema + ")";
			if (db instanceof SQLiteDatabase) {
			     NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
			} else {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String sql = "CREATE TABLE IF NOT EXISTS " + SearchHotTable.tableName + "("
					+ SearchHotTable.tableSchema + ")";
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql);
			} else {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_search_history ADD id varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_search_history ADD id varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_search_history ADD url varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_search_history ADD url varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_search_history ADD tagurl varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_search_history ADD tagurl varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_search_history ADD isSecondElement integer(11) NULL");
			} else {
				db.execSQL("ALTER TABLE t_search_history ADD isSecondElement integer(11) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_search_hot ADD id varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_search_hot ADD id varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,"ALTER TABLE t_search_hot ADD tagurl varchar(200) NULL");
			} else {
				db.execSQL("ALTER TABLE t_search_hot ADD tagurl varchar(200) NULL");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On API 11 and up, this drops one reader registration and does nothing when none is
	 * registered. Below that, it releases the exclusive lock that acquireReadLock took, so it must
	 * be paired with exactly one acquireReadLock.
	 */
	public void releaseReadLock() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			synchronized (readingCounter) {
				if (readingCounter.size() > 0) {
					readingCounter.remove(0);
				}
				CrashLogger.logError("DEC READING:\t" + readingCounter.size());
			}
		} else {
			unlockDatabase();
			CrashLogger.logError("DEC READING:\t" + dbLock.getHoldCount());
		}
	}

	/**
	 * On API 11 and up, readers only register and do not block writers, relying on WAL. On older
	 * APIs they take dbLock just as a writer does.
	 */
	public void acquireReadLock() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			synchronized (readingCounter) {
				readingCounter.add(1);
				CrashLogger.logError("ADD READING:\t" + readingCounter.size());
			}
		} else {
			lockDatabase();
			CrashLogger.logError("ADD READING:\t" + dbLock.getHoldCount());
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The first open may run onCreate or onUpgrade, and both of those take dbLock themselves.
		SQLiteDatabase db = super.getWritableDatabase();
		// WAL is enabled once per handle; a handle already in the set is returned unchanged.
		if (!writableDatabases.contains(db)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				CrashLogger.logError("ENABLE:\t" + dbLock.getHoldCount() + ", " + db.inTransaction());
				db.enableWriteAheadLogging();

				writableDatabases.add(db);
			}
		} else {
			CrashLogger.logError("ENABLE ignored:\t" + dbLock.getHoldCount() + ", " + db.inTransaction());
		}

		return db;
	}

	/**
	 * 实现一个通用的启动事务的方式，支持任意API
	 */
	public static void beginTransactionSafely(SQLiteDatabase db) {
		// A non-exclusive transaction lets readers continue under WAL; older APIs offer only the
		// exclusive form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			db.beginTransactionNonExclusive();
		} else {
			db.beginTransaction();
		}
	}

	public void closeDatabase(SQLiteDatabase db) {
		if (null == db) {
			CrashLogger.logError("NULL DB");
			return;
		}
		// Holding this monitor keeps readers from registering while the checks and the close run.
		synchronized (readingCounter) {
			if (readingCounter.size() > 0) {
				CrashLogger.logError("Not closed: Reading");
				return;
			}
			// DAOs call this while holding dbLock once, so a count of 1 marks the outermost write
			// and the handle closes. A count of 2 means an enclosing locked block on this thread
			// still needs the handle, so the close is skipped. A count of 0 also closes.
			if (dbLock.getHoldCount() > 1) {
				CrashLogger.logError("Not closed: Writing");
				return;
			}
			CrashLogger.logError("Close DB, " + dbLock.getHoldCount());

			// Removing the handle lets getWritableDatabase enable WAL on the next handle.
			if (writableDatabases.contains(db)) {
				writableDatabases.remove(db);
			}
			db.close();
		}
	}
}
