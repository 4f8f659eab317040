/*
 * Forwards each DbParams holder to the matching SQLiteDatabase call. The caller is responsible for
 * opening the database and for closing any Cursor that is returned.
 */
package kit.upload.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbOperations {
    public static int delete(SQLiteDatabase db, DbParams.DeleteParams params) {
        // A null whereClause deletes every row of the table.
        return db.delete(params.table, params.whereClause, params.whereArgs);
    }

    public static long insert(SQLiteDatabase db, DbParams.InsertParams params) {
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(params.table, params.nullColumnHack, params.values);
    }

    public static Cursor query(SQLiteDatabase db, DbParams.QueryParams params) {
        return db.query(params.distinct, params.table, params.columns, params.selection, params.selectionArgs, params.groupBy, params.having, params.orderBy, params.limit);
    }

    public static int update(SQLiteDatabase db, DbParams.UpdateParams params) {
        return db.update(params.table, params.values, params.whereClause, params.whereArgs);
    }
}
