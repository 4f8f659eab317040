/*
 * Creates a builder from the context, hands every class returned by getModelClasses to
 * builder.addDatabaseHolder, and passes the result of builder.build() to FlowManager.init. The list
 * holds one entry, so one addDatabaseHolder call is
 * made per initialize.
 */
package com.yixia.log.database;

import android.content.Context;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder;

import java.util.ArrayList;
import java.util.List;

public class DatabaseInitializer {

    public static void initialize(Context context) {
        // A null context makes initialize do nothing rather than throw.
        if (context != null) {
            FlowConfig.Builder builder = new FlowConfig.Builder(context);
            for (Class<? extends DatabaseHolder> table : getModelClasses()) {
                builder.addDatabaseHolder(table);
            }
            FlowManager.init(builder.build());
        }
    }

    private static List<Class<? extends DatabaseHolder>> getModelClasses() {
        List<Class<? extends DatabaseHolder>> modelClasses = new ArrayList<>();
        modelClasses.add(GeneratedDatabaseHolder.class);
        return modelClasses;
    }
}
