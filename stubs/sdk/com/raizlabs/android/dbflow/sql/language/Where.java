// Stand-in for DBFlow: the WHERE part of a query; runs it.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final SQLOperator[] conditions;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    private String clause(List<String> args) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions[i].appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    public List<T> queryList() {
        List<String> args = new ArrayList<>();
        return from.query(clause(args), args, null);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        return !from.query(clause(args), args, wrapper).isEmpty();
    }
}
