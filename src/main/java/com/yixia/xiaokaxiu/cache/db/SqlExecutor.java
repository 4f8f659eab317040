/*
 * Forwards each DbParams bundle field by field to the matching SQLiteDatabase call and returns its
 * raw result, leaving error checks to callers.
 */
package com.yixia.xiaokaxiu.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlExecutor {

    public static int delete(SQLiteDatabase db, DbParams.DeleteParams deleteParams) {
        // Returns the number of rows deleted.
        return db.delete(deleteParams.table,deleteParams.whereClause, deleteParams.whereArgs);
    }

    public static long insert(SQLiteDatabase db, DbParams.InsertParams insertParams) {
        return db.insert(insertParams.table,insertParams.nullColumnHack, insertParams.values);
    }

    public static long insertOrReplace(SQLiteDatabase db, DbParams.InsertParams insertParams) {
        // On a constraint conflict the existing row is removed before the new one is inserted.
        // Returns the new rowid, or -1 on failure.
        return db.insertWithOnConflict(insertParams.table,insertParams.nullColumnHack, insertParams.values,SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询
     */
    public static Cursor query(SQLiteDatabase db,  DbParams.QueryParams queryParams) {
        // The returned cursor belongs to the caller, who must close it.
        return db.query(queryParams.distinct, queryParams.table, queryParams.columns, queryParams.selection, queryParams.selectionArgs,
                queryParams.groupBy, queryParams.having, queryParams.orderBy, queryParams.limit);
    }

    /**
     * 更新
     */
    public static int update(SQLiteDatabase db, DbParams.UpdateParams updateParams) {
        // Returns the number of rows changed.
        return db.update(updateParams.table, updateParams.values, updateParams.whereClause, updateParams.whereArgs);
    }

}
