// Stand-in for DBFlow: SELECT * FROM a table, optionally narrowed by conditions; reads rows into models.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    List<T> query(String whereClause, List<String> args, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        if (wrapper == null) {
            wrapper = adapter.getDatabaseDefinition().getWritableDatabase();
        }
        String sql = "SELECT * FROM " + adapter.getTableName() + (whereClause.isEmpty() ? "" : " WHERE " + whereClause);
        List<T> rows = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
