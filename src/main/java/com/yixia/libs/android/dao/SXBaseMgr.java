package com.yixia.libs.android.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * @description 数据库表管理基类
 */

public abstract class SXBaseMgr {

	/**
	 * Must be set before tableExists() is called. A null or empty name gives false.
	 */
	public String tableName;

	/**
	 * Every call below goes to this dao. The tableName parameters of the write methods are
	 * independent of the field.
	 */
	private SXBaseDao baseDao;

	public SXBaseMgr(SXBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * Run DDL on the given db directly. The baseDao methods open and close their own connection.
	 */
	public abstract void createTable(SQLiteDatabase db);

	public abstract void updateTable(SQLiteDatabase db, int oldversion, int newversion);

	public boolean tableExists() {
		return baseDao.tableExists(tableName);
	}

	/**
	 * 获得结果行集合
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public Map<String, String> getObject(String sql, String[] params) {
		return baseDao.getObject(sql, params);
	}

	/**
	 * 获得数据集
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> getObjectList(String sql, String[] params) {
		return baseDao.getObjectList(sql, params);
	}

	/**
	 * Returns the first cell of the first row, or "" when there is no row or on error.
	 */
	public String getField(String sql, String[] params) {
		return baseDao.getField(sql, params);
	}

	/**
	 * 查询数量
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public int countObject(String sql, String[] params) {
		// The query's first cell must parse as a number, e.g. select count(*) ...
		return baseDao.countObject(sql, params);
	}

	/**
	 * 保存某个BEAN 到数据库
	 * 
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	public boolean saveObject(String tableName, ContentValues contentValues) {
		return baseDao.saveObject(tableName, contentValues);
	}

	/**
	 * 替换方式保存某个BEAN 到数据库
	 * 
	 * @param tableName
	 * @param contentValues
	 * @return
	 */
	public boolean replaceObject(String tableName, ContentValues contentValues) {
		return baseDao.replaceObject(tableName, contentValues);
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
		return baseDao.updateObject(tableName, contentValues, whereClause, whereArgs);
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
		return baseDao.deleteObject(tableName, whereClause, whereArgs);
	}

	public boolean executeUpdate(String sql, String[] params) {
		return baseDao.executeUpdate(sql, params);
	}

	/**
	 * 执行SQL SELECT
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> executeQuery(String sql, String[] params) {
		return baseDao.executeQuery(sql, params);
	}

}
