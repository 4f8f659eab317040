/*
 * Ties SQLiteOpenHelper to an SXBaseDao: the helper's onCreate runs for a new database file and
 * its onUpgrade runs when the stored version is lower, and both hand the work to the dao.
 */
package com.yixia.libs.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SXDBHelper extends SQLiteOpenHelper {

	private SXBaseDao baseDao;

	public SXDBHelper(Context context, SXBaseDao baseDao, String database_name, int database_version) {
		// The null factory selects the default cursor factory.
		super(context, database_name, null, database_version);
		this.baseDao = baseDao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.baseDao.createDataBase(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.baseDao.updateDatabase(db, oldVersion, newVersion);
	}

}
