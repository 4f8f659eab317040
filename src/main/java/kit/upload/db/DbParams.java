/*
 * Groups the arguments of SQLiteDatabase delete, insert, query and update into public mutable
 * holders, which DbOperations unpacks field by field. Fields that are never set stay null, and
 * distinct defaults to false.
 */
package kit.upload.db;

import android.content.ContentValues;

public class DbParams {
    public static class DeleteParams {

        public String table;
        public String whereClause;
        public String[] whereArgs;

    }

    public static class InsertParams {

        public String table;
        public String nullColumnHack;
        public ContentValues values;

    }

    public static class QueryParams {

        public boolean distinct;
        public String table;
        public String[] columns;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        /**
         * Kept as a string because SQLiteDatabase.query expects one; null means no limit.
         */
        public String limit;

    }

    public static class UpdateParams {

        public String table;
        public ContentValues values;
        public String whereClause;
        public String[] whereArgs;

    }

}
