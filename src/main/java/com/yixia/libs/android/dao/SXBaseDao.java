/*
 * Gives subclasses one SQLite database with simple read and write helpers; the subclass supplies
 * the create and upgrade steps, the file name and the version, and SXDBHelper calls back into
 * createDataBase and updateDatabase. Each helper opens the database, runs one statement or query,
 * closes the database in finally and swallows errors. Reads log the error and return null, an
 * empty list or an empty string, and writes print the stack trace and return false. Query rows
 * come back as maps from column name to string value. initializeDataBase must run before any other
 * call, because the helper is created there.
 */
package com.yixia.libs.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yixia.libs.android.SXBaseApplication;
import com.yixia.libs.android.utils.Log;
import com.yixia.libs.android.utils.SXStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 数据库操作统一管理
 */
public abstract class SXBaseDao {
	/**
	 * Null until initializeDataBase runs; both database getters go through it.
	 */
	private SXDBHelper dbHelper;

	/** 初始化数据库 */
	public void initializeDataBase() {
		// Reads the name and version through the overridable methods, so a subclass override takes
		// effect here.
		dbHelper = new SXDBHelper(SXBaseApplication.getSharedInstance().getBaseContext(), this, this.getDataBaseName(), getDatabaseVersion());
	}

	/** 创建数据库 */
	public abstract void createDataBase(SQLiteDatabase db);

	/** 更新数据库 */
	public abstract void updateDatabase(SQLiteDatabase db, int oldversion, int newversion);

	/** 数据库名称 */
	public String getDataBaseName() {
		return "database.sqlite";
	}

	/** 数据库版本号 */
	public int getDatabaseVersion() {
		// Raise this in a subclass to have updateDatabase called with the old and new numbers;
		// e.g. a stored 1 with a returned 2 gives updateDatabase(db, 1, 2).
		return 1;
	}

	public SQLiteDatabase getReadableDatabase() {
		return dbHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWriteableDatabase() {
		return dbHelper.getWritableDatabase();
	}

	/*************************************************************
	 * 基本操作
	 ********************************************************************/

	/**
	 * 判断指定表明的表是否存在
	 * 
	 * @param tablename
	 * @return
	 */
	public synchronized boolean tableExists(String tablename) {
		SQLiteDatabase db = getReadableDatabase();
		boolean exists = false;
		if (StringUtils.isNotEmpty(tablename)) {
			try {
				// Counts the sqlite_master rows of type table with that name; a count above zero
				// means the table exists.
				String sql = "select count(*) as t from `sqlite_master` where type ='table' and name =?";
				String[] params = new String[] { tablename };
				Cursor cursor;
				// A SQLiteDatabase goes through NBSSQLiteInstrumentation.rawQuery and the other
				// branch goes straight to rawQuery; the same split recurs in every helper below.
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(sql, params);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, params);
				}
				// Only the first row is read; the loop just keeps an empty cursor from being read.
				while (cursor.moveToNext()) {
					int num = cursor.getInt(0);
					if (num > 0) {
						exists = true;
					}
					break;
				}
				cursor.close();
			} catch (Exception e) {
				Log.error(e.getMessage());
			} finally {
				// Closing here means every call reopens the database through the helper.
				if (db != null)
					db.close();
			}
		}
		return exists;
	}

	/**
	 * 获得结果行集合
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public synchronized Map<String, String> getObject(String sql, String[] params) {
		SQLiteDatabase db = getReadableDatabase();
		// Stays null when the query yields no row or fails.
		Map<String, String> map = null;
		try {

			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, params);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, params);
			}
			while (cursor.moveToNext()) {
				map = getMapFromCursor(cursor);
				break;
			}
			cursor.close();
		} catch (Exception e) {
			Log.error(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return map;
	}

	/**
	 * 获得数据集
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public synchronized List<Map<String, String>> getObjectList(String sql, String[] params) {
		SQLiteDatabase db = getReadableDatabase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {

			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, params);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, params);
			}
			while (cursor.moveToNext()) {
				list.add(getMapFromCursor(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			Log.error(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	/**
	 * 查询某一个字段的值（返回第一行第一列）
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public synchronized String getField(String sql, String[] params) {
		SQLiteDatabase db = getReadableDatabase();
		// Returned as is when there is no row or the query throws; a SQL NULL in the first column
		// gives null instead.
		String value = "";
		try {
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, params);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, params);
			}
			while (cursor.moveToNext()) {
				value = cursor.getString(0);
				break;
			}
			cursor.close();
		} catch (Exception e) {
			Log.error(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return value;
	}

	public int countObject(String sql, String[] params) {
		String result = getField(sql, params);
		// Only the first column of the first row is used, so a query such as select count(*) gives
		// its number.
		return SXStringUtils.toInt(result);
	}

	/**
	 * 保存某个BEAN 到数据库
	 * 
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	public boolean saveObject(String tableName, ContentValues contentValues) {
		// Locks on this, so writes through one dao run one at a time. Each write opens the
		// database and then closes it. Reads take the same lock.
		synchronized (this) {
			// insert returns -1 on failure, and id also stays -1 if the call throws, so either
			// case gives false.
			long id = -1;
			SQLiteDatabase db = getWriteableDatabase();
			try {
				if (db != null) {
					if (!(db instanceof SQLiteDatabase)) {
						id = db.insert(tableName, null, contentValues);
					} else {
						id = NBSSQLiteInstrumentation.insert(db, tableName, null, contentValues);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			return (id != -1);
		}
	}

	/**
	 * 替换方式保存某个BEAN 到数据库
	 * 
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	public boolean replaceObject(String tableName, ContentValues contentValues) {
		synchronized (this) {
			long id = -1;
			SQLiteDatabase db = getWriteableDatabase();
			try {
				if (db != null) {
					if (!(db instanceof SQLiteDatabase)) {
						// replace deletes a row that clashes on a unique key before it inserts the
						// new one.
						id = db.replace(tableName, null, contentValues);
					} else {
						id = NBSSQLiteInstrumentation.replace(db, tableName, null, contentValues);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			return (id != -1);
		}
	}

	/**
	 * 更新某个BEAN
	 * 
	 * @param tableName
	 * @param contentValues
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean updateObject(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
		synchronized (this) {
			int updateRow = 0;
			SQLiteDatabase db = getWriteableDatabase();
			try {
				if (db != null) {
					if (!(db instanceof SQLiteDatabase)) {
						updateRow = db.update(tableName, contentValues, whereClause, whereArgs);
					} else {
						updateRow = NBSSQLiteInstrumentation.update(db, tableName, contentValues, whereClause, whereArgs);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			// False both when the where clause matched no row and when the update failed.
			return (updateRow > 0);
		}
	}

	/**
	 * 删除某个BEAN
	 * 
	 * @param tableName
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean deleteObject(String tableName, String whereClause, String[] whereArgs) {
		synchronized (this) {
			int delRows = 0;
			SQLiteDatabase db = getWriteableDatabase();
			try {
				if (db != null) {
					if (!(db instanceof SQLiteDatabase)) {
						delRows = db.delete(tableName, whereClause, whereArgs);
					} else {
						delRows = NBSSQLiteInstrumentation.delete(db, tableName, whereClause, whereArgs);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			return (delRows > 0);
		}
	}

	/**
	 * 执行SQL命令
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public boolean executeUpdate(String sql, String[] params) {
		synchronized (this) {
			// True unless execSQL throws; it reports no count of affected rows.
			boolean result = true;
			SQLiteDatabase db = getWriteableDatabase();
			try {
				if (db != null) {
					db.execSQL(sql, params);
				}
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
			return result;
		}
	}

	/**
	 * 执行SQL SELECT
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public synchronized List<Map<String, String>> executeQuery(String sql, String[] params) {
		SQLiteDatabase db = getReadableDatabase();
		// Same result as getObjectList: an empty list when there are no rows or the query fails,
		// and rows read before an exception are kept.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, params);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, params);
			}
			while (cursor.moveToNext()) {
				list.add(getMapFromCursor(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			Log.error(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return list;
	}

	private Map<String, String> getMapFromCursor(Cursor cursor) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String colname = cursor.getColumnName(i);
			// Every value is read as a string; when columns share a name, only the last one's
			// value is kept.
			String colValue = cursor.getString(i);
			map.put(colname, colValue);
		}
		return map;
	}

}
