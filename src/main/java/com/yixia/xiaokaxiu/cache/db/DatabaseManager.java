/*
 * Shares one SQLiteDatabase among callers by reference counting. initialize must run once with a
 * helper before getInstance is used, and later initialize calls are ignored. Each openDatabase
 * must be matched by exactly one closeDatabase.
 */
package com.yixia.xiaokaxiu.cache.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static DatabaseManager instance;

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    private static  SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    // Counts open requests so the database is closed only when the last user releases it.
    private AtomicInteger openCount = new AtomicInteger();

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first concurrent user opens the database, and later ones get the same object.
        // Both methods are synchronized, so the counter change happens together with the open or
        // close.
        if(openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        Log.d("DatabaseManager", "Database open counter: " + openCount.get());
        return database;
    }

    public synchronized void closeDatabase() {
        if(openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
