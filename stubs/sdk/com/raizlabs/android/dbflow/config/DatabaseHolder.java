// Stand-in for DBFlow: holds the database definitions and the model adapters of each table.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {

    final List<DatabaseDefinition> definitions = new ArrayList<>();
    final Map<Class<?>, ModelAdapter> adapters = new HashMap<>();

    void putDatabaseForTable(ModelAdapter adapter, DatabaseDefinition definition) {
        adapters.put(adapter.getModelClass(), adapter);
        if (!definitions.contains(definition)) {
            definitions.add(definition);
        }
    }
}
