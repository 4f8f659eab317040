/*
 * Acts as the app's single SQLite database holder: getSharedInstance creates one instance lazily
 * and initialises it. The four table managers are each constructed with this instance and receive
 * the create and upgrade callbacks in a fixed order. The schema version comes from manifest
 * meta-data rather than a constant. checkColumnExist is a static helper that tests whether a table
 * has a column without reading any rows.
 */
package com.yixia.xiaokaxiu.model;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yixia.libs.android.SXBaseApplication;

import com.yixia.libs.android.dao.SXBaseDao;
import unnamed.LogUtil;

/**
 * 数据库类
 */
public class DataBaseCenter extends SXBaseDao {

	/**
	 * Assigned once by getSharedInstance and never cleared in this class.
	 */
	private static DataBaseCenter sharedInstance = null;

    // 本地视频数据库
    private LocalVideoMgr localVideoMgr = new LocalVideoMgr(this);

    // 搜索历史记录
    private SearchHistoryMgr searchHistoryMgr = new SearchHistoryMgr(this);

    // 搜索会员历史记录
    private SearchMemberHistoryMgr searchMemberHistoryMgr = new SearchMemberHistoryMgr(this);

    // 搜索视频历史记录
    private SearchVideoHistoryMgr searchVideoHistoryMgr = new SearchVideoHistoryMgr(this);

    /**
     * The null check, the construction and initializeDataBase all run under the class lock. So
     * when two threads race on first use, only one instance is created, and neither thread returns
     * it before initializeDataBase has finished.
     */
    public static DataBaseCenter getSharedInstance() {
        synchronized (DataBaseCenter.class) {
            if (sharedInstance == null) {
                sharedInstance = new DataBaseCenter();
                sharedInstance.initializeDataBase();
            }
        }
        return sharedInstance;
    }

    
    
    /**
	 * @return the searchVideoHistoryMgr
	 */
	public SearchVideoHistoryMgr getSearchVideoHistoryMgr() {
		return searchVideoHistoryMgr;
	}

	/**
	 * @param searchVideoHistoryMgr the searchVideoHistoryMgr to set
	 */
	public void setSearchVideoHistoryMgr(SearchVideoHistoryMgr searchVideoHistoryMgr) {
		this.searchVideoHistoryMgr = searchVideoHistoryMgr;
	}



	/**
	 * @return the searchMemberHistoryMgr
	 */
	public SearchMemberHistoryMgr getSearchMemberHistoryMgr() {
		return searchMemberHistoryMgr;
	}

	/**
	 * @param searchMemberHistoryMgr the searchMemberHistoryMgr to set
	 */
	public void setSearchMemberHistoryMgr(SearchMemberHistoryMgr searchMemberHistoryMgr) {
		this.searchMemberHistoryMgr = searchMemberHistoryMgr;
	}



	/**
	 * @return the searchHistoryMgr
	 */
	public SearchHistoryMgr getSearchHistoryMgr() {
		return searchHistoryMgr;
	}

	/**
	 * @param searchHistoryMgr the searchHistoryMgr to set
	 */
	public void setSearchHistoryMgr(SearchHistoryMgr searchHistoryMgr) {
		this.searchHistoryMgr = searchHistoryMgr;
	}

	/**
	 * @return the localVideoMgr
	 */
	public LocalVideoMgr getLocalVideoMgr() {
		return localVideoMgr;
	}

	/**
	 * @param localVideoMgr the localVideoMgr to set
	 */
	public void setLocalVideoMgr(LocalVideoMgr localVideoMgr) {
		this.localVideoMgr = localVideoMgr;
	}
    
    @Override
    public int getDatabaseVersion(){
        Application ctxApp = SXBaseApplication.getInstance();
        int version = 1;
        if (ctxApp != null) {
            try {
                PackageManager pm = ctxApp.getApplicationContext().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(ctxApp.getApplicationContext().getPackageName(), 
                                                         PackageManager.GET_META_DATA);
                // info.metaData is null when the manifest declares no meta-data; the resulting
                // exception, like a missing package, is caught and the version falls back to 1,
                // the same value used when no application instance exists.
                version = info.metaData.getInt("db_version", 1);
            } catch (Exception e) {
                version = 1;
            }
        }

        return version;
    }
    
	/**
	 * Calls createTable on the four managers in a fixed order, each with the same database handle;
	 * the managers used are whichever ones the setters last installed.
	 */
	@Override
	public void createDataBase(SQLiteDatabase db) {
		// 创建表
        localVideoMgr.createTable(db);
        searchHistoryMgr.createTable(db);
        searchMemberHistoryMgr.createTable(db);
        searchVideoHistoryMgr.createTable(db);
	}

	/**
	 * Passes the old and new versions unchanged to every manager, so each manager decides for
	 * itself which steps apply between, say, version 1 and version 3.
	 */
	@Override
	public void updateDatabase(SQLiteDatabase db, int iVersionOld, int iVersionNew) {
        
        localVideoMgr.updateTable(db, iVersionOld, iVersionNew);
        searchHistoryMgr.updateTable(db, iVersionOld, iVersionNew);
        searchMemberHistoryMgr.updateTable(db, iVersionOld, iVersionNew);
        searchVideoHistoryMgr.updateTable(db, iVersionOld, iVersionNew);
	}

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
     * getColumnIndex returns -1 only when the column is absent. For a table with columns (id,
     * title), asking for title gives index 1 and true, and asking for cover gives -1 and false. A
     * query failure such as a missing table is logged and yields false, and the cursor is closed
     * in finally either way.
     */
    public static boolean checkColumnExist(SQLiteDatabase db, String strTable, String strColumn) {
        boolean bResult = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + strTable + " LIMIT 0", null);

            if (null != cursor && -1 != cursor.getColumnIndex(strColumn)) {
                bResult = true;
            }
        } catch (Exception e) {
            LogUtil.log("xiaokaxiu", "checkColumnExists1..." + e.getMessage());

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bResult;
    }

}
