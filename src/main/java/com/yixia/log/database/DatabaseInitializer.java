/*
 * Creates a builder from the context, hands every class returned by getModelClasses to builder.a,
 * and passes the result of builder.a() to g.a. The list holds one entry, so one builder.a call is
 * made per initialize.
 */
package com.yixia.log.database;

import android.content.Context;

import com.raizlabs.android.dbflow.b.d;
import com.raizlabs.android.dbflow.b.e;
import com.raizlabs.android.dbflow.b.g;

import java.util.ArrayList;
import java.util.List;

public class DatabaseInitializer {

    public static void initialize(Context context) {
        // A null context makes initialize do nothing rather than throw.
        if (context != null) {
            e.a_2 builder = new e.a_2(context);
            for (Class<? extends d> table : getModelClasses()) {
                builder.a(table);
            }
            g.a(builder.a());
        }
    }

    private static List<Class<? extends d>> getModelClasses() {
        List<Class<? extends d>> modelClasses = new ArrayList<>();
        modelClasses.add(com.raizlabs.android.dbflow.b.a_2.class);
        return modelClasses;
    }
}
