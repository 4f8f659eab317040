/*
 * Reads and writes ApiCacheRecord rows in the apiTable table, with lookup and deletion keyed by
 * the _type column. Each method borrows the shared database from DatabaseManager, fills a DbParams
 * object, hands it to SqlExecutor, then releases the database. Every openDatabase is paired with
 * one closeDatabase, so the shared open counter returns to zero. toContentValues and fromCursor
 * map record fields to the underscore-prefixed column names created in DatabaseHelper.
 */
package com.yixia.xiaokaxiu.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.yixia.xiaokaxiu.cache.db.DatabaseManager;
import com.yixia.xiaokaxiu.cache.db.DbParams;
import com.yixia.xiaokaxiu.cache.db.SqlExecutor;

public class ApiCacheDao {

    /**
     * Removes every row with the given type, not just one. The type is passed as a bound argument,
     * so 3 becomes the string "3" for the placeholder.
     */
    public static void deleteByType(int type) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        DbParams.DeleteParams deleteParams = new DbParams.DeleteParams();
        deleteParams.table = "apiTable";
        deleteParams.whereClause = "_type = ?";
        deleteParams.whereArgs = new String[]{String.valueOf(type)};
        SqlExecutor.delete(db, deleteParams);
        DatabaseManager.getInstance().closeDatabase();
    }


    @Nullable
    public static ApiCacheRecord findByType(int type) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        DbParams.QueryParams queryParams = new DbParams.QueryParams();
        queryParams.table = "apiTable";
        queryParams.selection = "_type = ?";
        queryParams.selectionArgs = new String[]{String.valueOf(type)};
        try (Cursor cursor = SqlExecutor.query(db, queryParams)) {
            // A null cursor or an empty result gives null; if several rows share the type, only
            // the first one returned is mapped. The try-with-resources closes the cursor before
            // the finally block releases the database.
            return !(cursor != null && cursor.moveToFirst()) ? null : fromCursor(cursor);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }


    /**
     * Overwrites the row whose _id equals the record's id with all mapped columns; _id itself is
     * not among the values. SqlExecutor.update returns the number of rows changed, so false means
     * no row had that id, for example a record whose id was never set and is still 0.
     */
    public static boolean update(ApiCacheRecord cacheRecord) {
        ContentValues values = toContentValues(cacheRecord);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        DbParams.UpdateParams updateParams = new DbParams.UpdateParams();
        updateParams.table = "apiTable";
        updateParams.values = values;
        updateParams.whereClause = "_id = ?";
        updateParams.whereArgs = new String[]{String.valueOf(cacheRecord.getId())};
        long id = SqlExecutor.update(db, updateParams);
        DatabaseManager.getInstance().closeDatabase();
        return id > 0;
    }

    /**
     * Inserts the mapped values with conflict replacement. The returned value is the new rowid, or
     * -1 when the insert fails, so the result is true only on success. Since _id is not among the
     * values, SQLite picks the rowid.
     */
    public static boolean insertOrReplace(ApiCacheRecord cacheRecord) {
        ContentValues values = toContentValues(cacheRecord);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        DbParams.InsertParams insertParams = new DbParams.InsertParams();
        insertParams.table = "apiTable";
        insertParams.values = values;
        long id = SqlExecutor.insertOrReplace(db, insertParams);
        DatabaseManager.getInstance().closeDatabase();
        return id > 0;
    }

    /**
     * Every field except id is put, and null strings are stored as SQL NULL.
     */
    private static ContentValues toContentValues(ApiCacheRecord cacheRecord) {
        ContentValues values = new ContentValues();
        values.put("_data", cacheRecord.getData());
        values.put("_page", cacheRecord.getPage());
        values.put("_type", cacheRecord.getType());
        values.put("_argInt1", cacheRecord.getArgInt1());
        values.put("_argInt2", cacheRecord.getArgInt2());
        values.put("_argInt3", cacheRecord.getArgInt3());
        values.put("_argStr1", cacheRecord.getArgStr1());
        values.put("_argStr2", cacheRecord.getArgStr2());
        return values;
    }

    /**
     * Relies on the cursor holding every column, which findByType ensures by leaving the column
     * list null.
     */
    private static ApiCacheRecord fromCursor(Cursor cursor) {
        int type = cursor.getInt(cursor.getColumnIndex("_type"));
        ApiCacheRecord cacheRecord = new ApiCacheRecord(type);
        cacheRecord.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        cacheRecord.setPage(cursor.getInt(cursor.getColumnIndex("_page")));
        cacheRecord.setData(cursor.getString(cursor.getColumnIndex("_data")));
        cacheRecord.setArgInt1(cursor.getInt(cursor.getColumnIndex("_argInt1")));
        cacheRecord.setArgInt2(cursor.getInt(cursor.getColumnIndex("_argInt2")));
        cacheRecord.setArgInt3(cursor.getInt(cursor.getColumnIndex("_argInt3")));
        cacheRecord.setArgStr1(cursor.getString(cursor.getColumnIndex("_argStr1")));
        cacheRecord.setArgStr2(cursor.getString(cursor.getColumnIndex("_argStr2")));
        return cacheRecord;
    }
}
