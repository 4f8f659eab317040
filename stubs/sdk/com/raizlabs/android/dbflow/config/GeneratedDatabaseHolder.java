// Stand-in for DBFlow's generated database holder: registers the app's LoggerDatabase with its LoggerModel table.
package com.raizlabs.android.dbflow.config;

import com.yixia.log.database.LoggerModelAdapter;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        DatabaseDefinition loggerDatabase = new DatabaseDefinition("LoggerDatabase", 1);
        loggerDatabase.addModelAdapter(new LoggerModelAdapter(loggerDatabase), this);
    }
}
