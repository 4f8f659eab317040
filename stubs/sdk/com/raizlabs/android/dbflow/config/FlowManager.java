// Stand-in for DBFlow: builds the configured database holders and finds the adapter and database of a table.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

    private static Context context;
    private static final Map<Class<?>, ModelAdapter> adapters = new HashMap<>();

    public static synchronized void init(FlowConfig config) {
        context = config.context;
        // This stub loads only the holders added to the config, while DBFlow's own init also loads
        // GeneratedDatabaseHolder without it being added.
        for (Class<? extends DatabaseHolder> holderClass : config.databaseHolders) {
            try {
                DatabaseHolder holder = holderClass.newInstance();
                adapters.putAll(holder.adapters);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table registered for " + table.getName());
        }
        return adapter;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getModelAdapter(table).getDatabaseDefinition().getWritableDatabase();
    }
}
