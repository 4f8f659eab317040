// Stand-in for DBFlow: a column compared with a value ("column = ?").
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final T value;

    public Operator(String columnName, String operation, T value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        // This stub binds values as ? arguments, while DBFlow's Operator writes them into the SQL
        // text.
        if (value == null) {
            query.append('`').append(columnName).append("` IS NULL");
        } else {
            query.append('`').append(columnName).append("` ").append(operation).append(" ?");
            args.add(String.valueOf(value));
        }
    }
}
