/*
 * Opens the greenDAO database for the single ProjectEntity table at schema version 1. Table
 * creation and dropping are delegated to the static methods of ProjectEntityDao. OpenHelper
 * creates the table on first open, and DevOpenHelper also drops and recreates it on any schema
 * upgrade. A DaoMaster wraps an open database, registers the ProjectEntityDao class, and hands out
 * DaoSession objects built from that registration.
 */
package com.yixia.powervlib.PowerVUIModule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ProjectEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ProjectEntityDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means a plain CREATE TABLE, so this relies on onCreate running only
            // against a database that does not yet have the table.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost here; IF EXISTS tolerates a missing table before onCreate
            // rebuilds it.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * 创建一个用于调试的seesion
     * @param context
     * @param dbName
     * @return
     */
    public static DaoSession newDevSession(Context context, String dbName) {
        // Uses DevOpenHelper, so any schema upgrade through this path discards stored projects;
        // each call opens a new helper, master and session.
        Database db = new DaoMaster.DevOpenHelper(context, dbName).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen before newSession, because DaoSession looks up the
        // ProjectEntityDao config in daoConfigMap.
        registerDaoClass(ProjectEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
