/*
 * Caches font metadata in fontTable, keyed by the font's own id column rather than the
 * autoincrement _id. Saving inserts or updates each font, reading rebuilds FontInfo objects by
 * converting text columns back to long and boolean values, and deleting removes one id. Writes and
 * getFont take DatabaseManager's global lock, while getAllFonts takes the read lock. Caught
 * exceptions are printed and swallowed, so callers see null, an empty list or no change when
 * something fails.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.model.FontInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@NBSInstrumented
public class FontDao {
	public static String tableName = "fontTable";
	/**
	 * size, isDownload and isOnline are stored as text. The booleans are written through
	 * String.valueOf as "true" or "false", and readers convert them back with Long.valueOf and
	 * Boolean.valueOf.
	 */
	public static String createSql = "_id integer primary key autoincrement,id integer,name varchar(200),bitmapURL varchar(200),size varchar(200),downloadURL varchar(200),percent integer,isDownload varchar(200),isOnline varchar(200)";
	
	/**
	 * 保存字体
	 * 
	 */
	public void saveFonts(List<FontInfo> fonts) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().getWritableDatabase();
			// Each font gets its own transaction, so a failure on one font rolls back only that
			// font and the loop moves on. A null list throws here, the outer catch handles it, and
			// nothing is saved.
			for (int i = 0; i < fonts.size(); i++) {
				FontInfo info = fonts.get(i);
				DatabaseManager.beginTransactionSafely(db);
				try {
					String sql;
					// Picks update or insert per font. Example: an id already counted in the table
					// gets its fields overwritten, and a new id gets a fresh row.
					if (hasFont(db, info.getID())) {
						sql = "UPDATE " + this.tableName + " SET name=?,bitmapURL=?,size=?,downloadURL=?,percent=?,isDownload=?,isOnline=? WHERE id=?";
						db.execSQL(
								sql,
								new Object[] { info.getName(), info.getBitMapURL(), info.getSize(), info.getDownloadURL(), info.getPercent(), String.valueOf(info.getIsDownload()),
										String.valueOf(info.getIsOnline()), Integer.valueOf(info.getID()) });
					} else {
						sql = "INSERT INTO " + this.tableName + "(name,bitmapURL,size,downloadURL,percent,isDownload,isOnline,id) VALUES (?,?,?,?,?,?,?,?)";
						db.execSQL(
								sql,
								new Object[] { info.getName(), info.getBitMapURL(), info.getSize(), info.getDownloadURL(), info.getPercent(), String.valueOf(info.getIsDownload()),
										String.valueOf(info.getIsOnline()), Integer.valueOf(info.getID()) });
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}

	/**
	 * 是否存在此字体
	 * 
	 */
	private boolean hasFont(SQLiteDatabase db, String id) {
		// Counts rows with this id on the caller's handle. It returns false on no match or any
		// error, and a false here leads saveFonts to insert.
		try {
			String sql = "SELECT count(*) FROM " + tableName + " WHERE id=?";
			String[] _args = new String[] { id };
			Cursor cursor;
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
		}
		return false;
	}

	/**
	 * 查询对应id的字体
	 * 
	 */
	public FontInfo getFont(String id) {
		FontInfo font = null;
		DatabaseManager.lockDatabase();
		try {
			String sql = "SELECT name,bitmapURL,size,downloadURL,percent,isDownload,isOnline FROM " + tableName + " WHERE id=?";
			String[] _args = new String[] { id };
			Cursor cursor = null ;
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			try{
				if(!(db instanceof SQLiteDatabase)){
					cursor = db.rawQuery(sql, _args);
				}else{
					cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, _args);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				// A missing id returns null, after closing the cursor.
				if (cursor.getCount() == 0) {
					cursor.close();
					return null;
				}
				font = new FontInfo();
				font.setID(id);
				cursor.moveToFirst();
				font.setName(cursor.getString(0));
				font.setBitMapURL(cursor.getString(1));
				// Long.valueOf throws on a null or non-numeric size. The catch below then handles
				// it, and the object is returned with only the fields set before the failure.
				font.setSize(Long.valueOf(cursor.getString(2)));
				font.setDownloadURL(cursor.getString(3));
				font.setPercent(cursor.getInt(4));
				font.setIsDownload(Boolean.valueOf(cursor.getString(5)));
				font.setIsOnline(Boolean.valueOf(cursor.getString(6)));
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.unlockDatabase();
		}
		return font;
	}

	/**
	 * 查询所有字体
	 * 
	 */
	public List<FontInfo> getAllFonts() {
		List<FontInfo> fonts = new ArrayList<FontInfo>();
		DatabaseManager.getInstance().acquireReadLock();
		try {
			String sql = "SELECT name,bitmapURL,size,downloadURL,percent,id,isDownload,isOnline FROM " + tableName + " order by id asc";
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
			Cursor cursor = null ;
			try{
				if(!(db instanceof SQLiteDatabase)){
					cursor = db.rawQuery(sql, null);
				}else{
					cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The cursor starts before the first row, so moveToNext visits every row in id order.
			while (cursor != null && cursor.moveToNext()) {
				FontInfo info = new FontInfo();
				info.setName(cursor.getString(0));
				info.setBitMapURL(cursor.getString(1));
				info.setSize(Long.valueOf(cursor.getString(2)));
				info.setDownloadURL(cursor.getString(3));
				info.setPercent(cursor.getInt(4));
				info.setID(String.valueOf(cursor.getInt(5)));
				info.setIsDownload(Boolean.valueOf(cursor.getString(6)));
				info.setIsOnline(Boolean.valueOf(cursor.getString(7)));
				fonts.add(info);
			}
			// If the query failed, cursor is null and this throws. The catch below handles it, and
			// the empty list is returned.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().releaseReadLock();
		}
		// When more than two fonts are loaded, only fonts named exactly one of the two names below
		// are kept. Example: five rows, two of which match, returns those two. With two fonts or
		// fewer, the list is returned unfiltered.
		if (fonts != null && fonts.size() > 2) {
			List<FontInfo> del = new ArrayList<FontInfo>();
			for (int i = 0; i < fonts.size(); i++) {
				FontInfo fi = fonts.get(i);
				if (fi != null) {
					String fontName = fi.getName();
					if (!"方正楷体".equals(fontName) && !"方正兰亭黑".equals(fontName)) {
						del.add(fi);
					}
				}
			}
			if (del != null)
				fonts.removeAll(del);
		}
		return fonts;
	}

	/**
	 * 删除字体
	 * 
	 */
	public void deleteFont(String id) {
		DatabaseManager.lockDatabase();
		SQLiteDatabase db = null;
		try {
			String sql = "DELETE FROM " + tableName + " WHERE id=?";
			// A non-numeric id throws NumberFormatException before the database is opened. The
			// outer catch handles it, and nothing is deleted.
			Object[] _args = new Object[] { Integer.valueOf(id).intValue() };
			db = DatabaseManager.getInstance().getWritableDatabase();
			DatabaseManager.beginTransactionSafely(db);
			try {
				db.execSQL(sql, _args);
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
				releaseDatabase(db);
			} finally {
				DatabaseManager.unlockDatabase();
			}
		}
	}
	
	private void releaseDatabase(SQLiteDatabase database){
		DatabaseManager.getInstance().closeDatabase(database);
	}
}
