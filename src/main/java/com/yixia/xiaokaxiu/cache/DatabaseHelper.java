/*
 * Creates and versions the SQLite file behind the cache. A fresh install builds apiTable with its
 * argument columns plus the wordRecord table, while an upgrade to version 2 adds only wordRecord.
 * Both tables get an _id integer primary key from TableBuilder.
 */
package com.yixia.xiaokaxiu.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.yixia.xiaokaxiu.cache.db.Column;
import com.yixia.xiaokaxiu.cache.db.TableBuilder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@NonNull Context context) {
        // The application context is passed so the helper does not keep a shorter-lived context
        // alive. Raising the version number 2 is what makes existing installs run onUpgrade.
        super(context.getApplicationContext(), "xkx_db_v2", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder builder = new TableBuilder("apiTable");
        builder.addColumn("_data", Column.ColumnType.TEXT);
        builder.addColumn("_type", Column.ColumnType.INTEGER);
        builder.addColumn("_page", Column.ColumnType.INTEGER);
        builder.addColumn("_argInt1", Column.ColumnType.INTEGER);
        builder.addColumn("_argInt2", Column.ColumnType.INTEGER);
        builder.addColumn("_argInt3", Column.ColumnType.INTEGER);
        builder.addColumn("_argStr1", Column.ColumnType.TEXT);
        builder.addColumn("_argStr2", Column.ColumnType.TEXT);
        builder.createTable(db);

        createWordTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (newVersion) {
            case 2:
                createWordTable(db);
                break;
        }
    }

    private void createWordTable(SQLiteDatabase db) {
        TableBuilder builder = new TableBuilder("wordRecord");
        builder.addColumn("word", Column.ColumnType.TEXT);
        builder.createTable(db);
    }
}
