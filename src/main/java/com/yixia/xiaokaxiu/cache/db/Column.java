/*
 * Immutable description of one table column: its name, a SQLite storage type and an optional key.
 */
package com.yixia.xiaokaxiu.cache.db;

/**
 * One column of a table that TableBuilder creates: name, SQLite type and an optional key.
 */
public class Column {

    public enum ColumnType {
        INTEGER, TEXT, REAL, BLOB
    }

    public enum ColumnKey {
        /**
         * toString yields the SQL clause, so the key can be appended directly into a column
         * definition.
         */
        PRIMARY_KEY("PRIMARY KEY AUTOINCREMENT");

        private final String sql;

        ColumnKey(String sql) {
            this.sql = sql;
        }

        @Override
        public String toString() {
            return sql;
        }
    }

    private final String name;
    /**
     * Null for a column without a key; the constructor accepts it unchecked.
     */
    private final ColumnKey key;
    private final ColumnType type;

    public Column(String name, ColumnKey key, ColumnType type) {
        this.name = name;
        this.key = key;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ColumnKey getKey() {
        return key;
    }

    public ColumnType getType() {
        return type;
    }
}
