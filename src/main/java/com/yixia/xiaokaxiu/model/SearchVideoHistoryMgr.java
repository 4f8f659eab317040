/*
 * Keeps video search history in the SQLite table search_cooperative_video_history through the
 * SXBaseMgr helpers, one row per SearchVideoHistoryModel. Reads map each row to a model with
 * SearchVideoHistoryModel.initWithResultSet. Writes map a model to ContentValues with
 * getContentValues. The column names used by createTable, getContentValues and the parser must
 * stay aligned. Unlike the two sibling managers, updateTable here creates the table during a
 * database upgrade.
 */
package com.yixia.xiaokaxiu.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.dao.SXBaseDao;
import com.yixia.libs.android.dao.SXBaseMgr;
import unnamed.ConvertUtils;

public class SearchVideoHistoryMgr extends SXBaseMgr {


    public SearchVideoHistoryMgr(SXBaseDao sAsyImpl) {
        super(sAsyImpl);
        this.tableName="search_cooperative_video_history";
    }

    public SearchVideoHistoryModel getSearchHistoryModel(String key) {
        // Selects by createtime, not by the (memberid, searchName) key; the key is passed as a
        // bound argument.
        String sql = String.format("SELECT * FROM `%s` WHERE `createtime`=?", tableName);
        Map<String, String> object = getObject(sql, new String[]{ConvertUtils.toStringValue(key)});
        if (object != null) {
            return (SearchVideoHistoryModel) SearchVideoHistoryModel.initWithResultSet(object);
        }
        return null;
    }

    /**
     * 正常状态的搜索历史纪录数量
     */
    public int getSearchHistoryCount(int status) {
        // A COUNT(*) query always gives one row, so LIMIT 1 changes nothing; all rows are counted.
        String sql = String.format("SELECT COUNT(*) as c FROM `%s` LIMIT 1", tableName);
        return countObject(sql, null);
    }

    /**
     * 按时间分页查询
     */
    public List<SearchVideoHistoryModel> getSearchHistoryList(int offset, int count) {
        List<SearchVideoHistoryModel> result = new ArrayList<>();
        // Newest entries come first; SQLite reads "LIMIT a,b" as skip a, take at most b, so offset
        // 10 and count 10 return the 11th to 20th newest.
        String sql = String.format("SELECT * FROM `%s` ORDER BY `createtime` DESC LIMIT %d,%d", tableName, offset, count);
        List<Map<String, String>> list = getObjectList(sql, null);
        // An absent list still yields an empty, non-null result.
        if (list != null) {
            for (Map<String, String> map : list) {
                result.add((SearchVideoHistoryModel) SearchVideoHistoryModel.initWithResultSet(map));
            }
        }
        return result;
    }

    public boolean saveSearchHistory(SearchVideoHistoryModel searchHistoryModel) {
        return updateSearchHistoryModel(searchHistoryModel);
    }

    /**
     * 插入或更新 一搜索历史纪录
     */
    public boolean updateSearchHistoryModel(SearchVideoHistoryModel searchHistoryModel) {
        ContentValues values = getContentValues(searchHistoryModel);
        return replaceObject(tableName, values);
    }

    public boolean deleteSearchHistoryModel(long key) {
        // Deletes all rows with this createtime; since createtime is outside the key, that may be
        // several rows.
        String whereClause = "`createtime`=?";
        String[] whereArgs = new String[]{ConvertUtils.toStringValue(key)};
        return deleteObject(tableName, whereClause, whereArgs);
    }

    public boolean deleteAll() {
        return deleteObject(tableName, null, null);
    }


    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE \"search_cooperative_video_history\" (");
        sql.append("\"memberid\" INTEGER(10,0) NOT NULL,");
        sql.append("\"searchName\" TEXT(24,0),");
        sql.append("\"createtime\" INTEGER(13,0) NOT NULL,");
        // Keyed by (memberid, searchName), one row per member and searched name; SQLite does not
        // enforce the size arguments given to INTEGER and TEXT.
        sql.append("PRIMARY KEY  (\"memberid\",\"searchName\")");
        sql.append(")");

        StringBuffer sqlStr = sql;
        db.execSQL(sqlStr.toString());
    }


    private ContentValues getContentValues(SearchVideoHistoryModel searchHistoryModel) {
        ContentValues values = new ContentValues();

        values.put("createtime", searchHistoryModel.createtime);
        values.put("searchName", searchHistoryModel.searchName);
        values.put("memberid", searchHistoryModel.memberid);
        return values;
    }


    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int version) {
        // Creates the table only on an upgrade that crosses version 6: going from 5 to 7 creates
        // it, while going from 6 to 7 does nothing. The guard matters because createTable issues a
        // plain CREATE TABLE, which SQLite rejects when the table already exists.
        if (oldVersion < 6 && version >= 6) {
            // add a new table;
            createTable(db);
        }
    }
}
