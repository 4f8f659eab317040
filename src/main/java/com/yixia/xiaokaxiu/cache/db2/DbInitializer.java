/*
 * Sets up the DbFlow database layer once, with the generated database holder registered. A null
 * context falls back to the application context from App. Nothing is initialised if neither
 * context is available.
 */
package com.yixia.xiaokaxiu.cache.db2;

import android.content.Context;

import com.zalvovel.base.App;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder;

import java.util.ArrayList;
import java.util.List;

public class DbInitializer {

    public static void init(Context context) {
        // A null argument is allowed, so callers without a context can still trigger
        // initialisation.
        if (context == null) {
            context = App.getAppContext();
        }

        // If App has no context yet either, the call does nothing and FlowManager stays
        // uninitialised.
        if (context != null) {
            FlowConfig.Builder builder = new FlowConfig.Builder(context);

            // Each holder class returned here is registered on the builder before build(), so all
            // of them are part of the single FlowConfig.
            List<Class<? extends DatabaseHolder>> classes = getDatabaseClasses();
            for (Class<? extends DatabaseHolder> clazz : classes) {
                builder.addDatabaseHolder(clazz);
            }
            FlowManager.init(builder.build());
        }
    }

    /**
     * The list holds just the generated holder. Add further DatabaseHolder classes here to have
     * init register them.
     */
    private static List<Class<? extends DatabaseHolder>> getDatabaseClasses() {
        List<Class<? extends DatabaseHolder>> classes = new ArrayList<>();
        classes.add(GeneratedDatabaseHolder.class);
        return classes;
    }
}
