package kit.upload.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one writable SQLiteDatabase among callers by counting opens. initializeInstance stores
 * the helper once and getInstance returns the singleton. Each openDatabase must be paired with a
 * closeDatabase, so the database closes only when the last user releases it.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;

    private AtomicInteger openCounter = new AtomicInteger();
    private SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper openHelper) {
        helper = openHelper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        // Later calls are ignored, so the helper passed first stays in use.
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first open after the count reaches zero fetches the database. For example, open
        // then open gives a count of 2, one close leaves the database open, and the second close
        // shuts it.
        if (openCounter.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }

        Log.d("DatabaseManager", "Database open counter: " + openCounter.get());
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }
}
