/*
 * One column of a table that TableBuilder creates: its name, SQL type and an optional constraint.
 * A constraint's toString is the SQL text that follows the type.
 */
package kit.upload.db;

public class ColumnOptions {

    public enum ColumnType {
        INTEGER, TEXT
    }

    public enum ColumnConstraint {
        PRIMARY_KEY("PRIMARY KEY"), NOT_NULL("NOT NULL");

        private final String sql;

        ColumnConstraint(String sql) {
            this.sql = sql;
        }

        @Override
        public String toString() {
            return sql;
        }
    }

    private final String name;
    private final ColumnConstraint constraint;
    private final ColumnType type;

    public ColumnOptions(String name, ColumnConstraint constraint, ColumnType type) {
        this.name = name;
        this.constraint = constraint;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ColumnConstraint getConstraint() {
        return constraint;
    }

    public ColumnType getType() {
        return type;
    }
}
