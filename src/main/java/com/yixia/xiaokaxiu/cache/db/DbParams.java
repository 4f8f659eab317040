/*
 * Plain field bundles that mirror the arguments of SQLiteDatabase's query, insert, delete and
 * update calls, so SqlExecutor can forward them unchanged. Fields left unset stay null or false
 * and are passed on that way.
 */
package com.yixia.xiaokaxiu.cache.db;

import android.content.ContentValues;

public class DbParams {

    public static class QueryParams {

        public boolean distinct;
        public String table;
        public String[] columns;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public String limit;
    }

    public static class InsertParams {
        public String table;
        /**
         * Names a column that SQLite sets to NULL when values is empty.
         */
        public String nullColumnHack;
        public ContentValues values;
    }

    public static class DeleteParams {
        public String table;
        public String whereClause;
        public String[] whereArgs;
    }

    public static class UpdateParams {
        public String table;
        public ContentValues values;
        public String whereClause;
        public String[] whereArgs;
    }
}
