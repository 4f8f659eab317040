/*
 * Assembles and runs a CREATE TABLE IF NOT EXISTS statement from a list of columns that always
 * starts with an _id integer primary key. Callers add columns in order, then call createTable
 * once.
 */
package com.yixia.xiaokaxiu.cache.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TableBuilder {
    private ArrayList<Column> columns = new ArrayList<>();
    private String tableName;


    public TableBuilder(String tableName) {
        this.tableName = tableName;

        Column primaryKey = new Column("_id", Column.ColumnKey.PRIMARY_KEY, Column.ColumnType.INTEGER);
        columns.add(primaryKey);
    }

    public TableBuilder addColumn(String columnName, Column.ColumnType type) {
        Column column = new Column(columnName, null, type);
        columns.add(column);
        return this;
    }

    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS turns a call on an existing table into a no-op, so DatabaseHelper can call
        // createWordTable from both onCreate and onUpgrade.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        int size = this.columns.size();
        int index = 0;
        for (Column column : this.columns) {
            builder.append(column.getName());
            builder.append(String.format(" %s", column.getType().name()));
            Column.ColumnKey key = column.getKey();
            if (key != null) {
                builder.append(String.format(" %s", key.toString()));
            }
            // Commas go only between definitions: _id and word give one comma before the closing
            // parenthesis.
            if (index < size - 1) {
                builder.append(",");
            }
            index++;
        }
        builder.append(");");
        db.execSQL(builder.toString());
    }
}
