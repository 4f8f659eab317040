/*
 * Keeps search history in the SQLite table search_history through the SXBaseMgr helpers, one row
 * per SearchHistoryModel. Reads turn each row's string map into a model with
 * SearchHistoryModel.initWithResultSet. Writes turn a model back into ContentValues with
 * getContentValues. The column names in createTable, getContentValues and the model parser must
 * therefore match. The constructor sets tableName, which every query and write here uses.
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

public class SearchHistoryMgr extends SXBaseMgr {


    public SearchHistoryMgr(SXBaseDao sAsyImpl) {
        super(sAsyImpl);
        this.tableName="search_history";
    }

    public SearchHistoryModel getSearchHistoryModel(String key) {
        // Looks up by createtime, not by the primary key; the key string is bound as a parameter
        // rather than formatted into the SQL.
        String sql = String.format("SELECT * FROM `%s` WHERE `createtime`=?", tableName);
        Map<String, String> object = getObject(sql, new String[]{ConvertUtils.toStringValue(key)});
        if (object != null) {
            return (SearchHistoryModel) SearchHistoryModel.initWithResultSet(object);
        }
        return null;
    }

    /**
     * 正常状态的搜索历史纪录数量
     */
    public int getSearchHistoryCount(int status) {
        // COUNT(*) yields exactly one row, so LIMIT 1 leaves the result unchanged; every row in
        // the table is counted.
        String sql = String.format("SELECT COUNT(*) as c FROM `%s` LIMIT 1", tableName);
        return countObject(sql, null);
    }

    /**
     * 按时间分页查询
     */
    public List<SearchHistoryModel> getSearchHistoryList(int offset, int count) {
        List<SearchHistoryModel> result = new ArrayList<>();
        // Newest first; in SQLite "LIMIT a,b" skips a rows and returns at most b, so offset 20 and
        // count 10 give the 21st to 30th most recent entries.
        String sql = String.format("SELECT * FROM `%s` ORDER BY `createtime` DESC LIMIT %d,%d", tableName, offset, count);
        List<Map<String, String>> list = getObjectList(sql, null);
        // A null list leaves the result empty, so this method never returns null.
        if (list != null) {
            for (Map<String, String> map : list) {
                result.add((SearchHistoryModel) SearchHistoryModel.initWithResultSet(map));
            }
        }
        return result;
    }

    public boolean saveSearchHistory(SearchHistoryModel searchHistoryModel) {
        return updateSearchHistoryModel(searchHistoryModel);
    }

    /**
     * 插入或更新 一搜索历史纪录
     */
    public boolean updateSearchHistoryModel(SearchHistoryModel searchHistoryModel) {
        ContentValues values = getContentValues(searchHistoryModel);
        return replaceObject(tableName, values);
    }

    public boolean deleteSearchHistoryModel(long key) {
        // Removes every row with this exact createtime, which can be more than one because
        // createtime is not part of the key.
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
        sql.append("CREATE TABLE \"search_history\" (");
        sql.append("\"memberid\" INTEGER(10,0) NOT NULL,");
        sql.append("\"searchName\" TEXT(24,0),");
        sql.append("\"createtime\" INTEGER(13,0) NOT NULL,");
        // Rows are keyed by (memberid, searchName), so one member searching the same name maps to
        // one row; SQLite ignores the size arguments on INTEGER and TEXT, so they do not cap
        // values.
        sql.append("PRIMARY KEY  (\"memberid\",\"searchName\")");
        sql.append(")");

        StringBuffer sqlStr = sql;
        db.execSQL(sqlStr.toString());
    }


    private ContentValues getContentValues(SearchHistoryModel searchHistoryModel) {
        ContentValues values = new ContentValues();

        values.put("createtime", searchHistoryModel.createtime);
        values.put("searchName", searchHistoryModel.searchName);
        values.put("memberid", searchHistoryModel.memberid);
        return values;
    }


    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int version) {

    }
}
