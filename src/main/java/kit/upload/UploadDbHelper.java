/*
 * Creates the SQLite database behind UploadDao: a single table, uploadTable, keyed by _uniqueKey,
 * with the serialized item stored in _data. UploadDao writes only _uniqueKey, _data and _addTime
 * and reads only _data, so the other columns created here are never filled by the DAO. onCreate
 * runs only when the database file does not yet exist.
 */
package kit.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import kit.upload.db.ColumnOptions;
import kit.upload.db.TableBuilder;

public class UploadDbHelper extends SQLiteOpenHelper {

    public UploadDbHelper(@NonNull Context context) {
        // Uses the application context rather than the caller's, with database name bb_upload_db
        // and schema version 1.
        super(context.getApplicationContext(), "bb_upload_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder builder = new TableBuilder("uploadTable");
        builder.addColumn("_uniqueKey", ColumnOptions.ColumnConstraint.NOT_NULL, ColumnOptions.ColumnType.TEXT);
        builder.addColumn("_data", ColumnOptions.ColumnConstraint.NOT_NULL, ColumnOptions.ColumnType.TEXT);
        builder.addColumn("_status", ColumnOptions.ColumnType.INTEGER);
        builder.addColumn("_already", ColumnOptions.ColumnType.INTEGER);
        builder.addColumn("_retry", ColumnOptions.ColumnType.INTEGER);
        builder.addColumn("_addTime", ColumnOptions.ColumnType.INTEGER);
        builder.addColumn("_argInt1", ColumnOptions.ColumnType.INTEGER);
        builder.addColumn("_argInt2", ColumnOptions.ColumnType.INTEGER);
        builder.addColumn("_argStr1", ColumnOptions.ColumnType.TEXT);
        builder.addColumn("_argStr2", ColumnOptions.ColumnType.TEXT);
        builder.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
