package com.yixia.powervlib.PowerVUIModule.db;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerui.publish.MVUConfigure;

/**
 * Holds the one DaoSession of the project database, opened on first use with the engine's
 * application context.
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
            try {
                daoSession = DaoMaster.newDevSession(MVUConfigure.getInstance().getApplicationContext(), DB_NAME);
            } catch (MVEException e) {
                throw new IllegalStateException("MVUConfigure is not set up", e);
            }
        }
        return daoSession;
    }
}
