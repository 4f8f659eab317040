/*
 * Keeps member search history in the SQLite table search_member_history through the SXBaseMgr
 * helpers, one row per SearchMemberHistoryModel. Reads convert each row's string map with
 * SearchMemberHistoryModel.initWithResultSet. Writes convert a model to ContentValues with
 * getContentValues. Column names in createTable, getContentValues and the parser must therefore
 * agree. The constructor sets tableName, which every statement here uses.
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

public class SearchMemberHistoryMgr extends SXBaseMgr {


    public SearchMemberHistoryMgr(SXBaseDao sAsyImpl) {
        super(sAsyImpl);
        this.tableName="search_member_history";
    }

    public SearchMemberHistoryModel getSearchHistoryModel(String key) {
        // Looks up by createtime rather than by the primary key; the key is bound as a parameter,
        // not formatted into the SQL.
        String sql = String.format("SELECT * FROM `%s` WHERE `createtime`=?", tableName);
        Map<String, String> object = getObject(sql, new String[]{ConvertUtils.toStringValue(key)});
        if (object != null) {
            return (SearchMemberHistoryModel) SearchMemberHistoryModel.initWithResultSet(object);
        }
        return null;
    }

    /**
     * 正常状态的搜索历史纪录数量
     */
    public int getSearchHistoryCount(int status) {
        // COUNT(*) returns a single row, so LIMIT 1 has no effect on the result; the count covers
        // the whole table.
        String sql = String.format("SELECT COUNT(*) as c FROM `%s` LIMIT 1", tableName);
        return countObject(sql, null);
    }

    /**
     * 按时间分页查询
     */
    public List<SearchMemberHistoryModel> getSearchHistoryList(int offset, int count) {
        List<SearchMemberHistoryModel> result = new ArrayList<>();
        // Sorted newest first; "LIMIT a,b" in SQLite skips a rows and returns up to b, so offset 0
        // and count 5 yield the five most recent rows.
        String sql = String.format("SELECT * FROM `%s` ORDER BY `createtime` DESC LIMIT %d,%d", tableName, offset, count);
        List<Map<String, String>> list = getObjectList(sql, null);
        // If no list comes back the result stays empty, so callers never receive null.
        if (list != null) {
            for (Map<String, String> map : list) {
                result.add((SearchMemberHistoryModel) SearchMemberHistoryModel.initWithResultSet(map));
            }
        }
        return result;
    }

    public boolean saveSearchHistory(SearchMemberHistoryModel searchHistoryModel) {
        return updateSearchHistoryModel(searchHistoryModel);
    }

    /**
     * 插入或更新 一搜索历史纪录
     */
    public boolean updateSearchHistoryModel(SearchMemberHistoryModel searchHistoryModel) {
        ContentValues values = getContentValues(searchHistoryModel);
        return replaceObject(tableName, values);
    }

    public boolean deleteSearchHistoryModel(long key) {
        // Matches on createtime, which is not unique, so several rows sharing one timestamp are
        // all deleted.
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
        sql.append("CREATE TABLE \"search_member_history\" (");
        sql.append("\"memberid\" INTEGER(10,0) NOT NULL,");
        sql.append("\"searchName\" TEXT(24,0),");
        sql.append("\"createtime\" INTEGER(13,0) NOT NULL,");
        // The primary key (memberid, searchName) gives one row per member and name; the size
        // arguments on the types are accepted but ignored by SQLite.
        sql.append("PRIMARY KEY  (\"memberid\",\"searchName\")");
        sql.append(")");

        StringBuffer sqlStr = sql;
        db.execSQL(sqlStr.toString());
    }


    private ContentValues getContentValues(SearchMemberHistoryModel searchHistoryModel) {
        ContentValues values = new ContentValues();

        values.put("createtime", searchHistoryModel.createtime);
        values.put("searchName", searchHistoryModel.searchName);
        values.put("memberid", searchHistoryModel.memberid);
        return values;
    }


    /**
     * Upgrades leave this table unchanged.
     */
    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int version) {

    }
}
