package com.yixia.powervlib.PowerVUIModule.db;

import com.zalvovel.base.App;

/**
 * Holds the one DaoSession of the project database, opened on first use with the application
 * context.
 */
public class DBCenter {
    private static final String DB_NAME = "powerv_project.db";
    private static final DBCenter INSTANCE = new DBCenter();

    private DaoSession daoSession;

    public static DBCenter getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(App.getAppContext(), DB_NAME);
        }
        return daoSession;
    }
}
