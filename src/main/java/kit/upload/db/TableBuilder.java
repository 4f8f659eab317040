/*
 * Builds and runs a CREATE TABLE statement from a list of columns. The list always begins with an
 * INTEGER _id column carrying the PRIMARY_KEY constraint. addColumn appends columns in call order,
 * and createTable writes them out in that same order.
 */
package kit.upload.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TableBuilder {
    private String tableName;
    private ArrayList<ColumnOptions> columns = new ArrayList<>();

    public TableBuilder(String tableName) {
        this.tableName = tableName;
        this.columns.add(new ColumnOptions("_id", ColumnOptions.ColumnConstraint.PRIMARY_KEY, ColumnOptions.ColumnType.INTEGER));
    }

    public TableBuilder addColumn(String name, ColumnOptions.ColumnType type) {
        columns.add(new ColumnOptions(name, null, type));
        return this;
    }

    public TableBuilder addColumn(String name, ColumnOptions.ColumnConstraint constraint, ColumnOptions.ColumnType type) {
        columns.add(new ColumnOptions(name, constraint, type));
        return this;
    }

    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS makes a second createTable call on an existing table do nothing. Table and
        // column names are inserted without quoting.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        int index = 0;
        int size = columns.size();
        for (ColumnOptions options : columns) {
            builder.append(options.getName());
            ColumnOptions.ColumnType type = options.getType();
            builder.append(String.format(" %s", type.name()));

            ColumnOptions.ColumnConstraint constraint = options.getConstraint();
            if (constraint != null) {
                // A null constraint, which the two-argument addColumn passes, adds nothing after
                // the type.
                builder.append(String.format(" %s", constraint.toString()));
            }
            // Commas go only between columns: with three columns, a comma follows index 0 and
            // index 1 but not index 2.
            if (index < size - 1) {
                builder.append(",");
            }
            index++;
        }
        builder.append(");");

        db.execSQL(builder.toString());
    }
}
