/*
 * Opens the database through getWritableDatabase and turns a null result into
 * NullDataBaseException, so callers of getDatabase never receive null. Creation, upgrade and
 * downgrade are all passed to the callback of the inherited config.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.yixia.db.DatabaseHelper;

/** The plain DatabaseHelper: opens the database for writing and hands schema changes to the config's callback. */
public class SimpleDatabaseHelper extends DatabaseHelper {

    public SimpleDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public SQLiteDatabase getDatabase() throws NullDataBaseException {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            throw new NullDataBaseException();
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without a config or a callback, each of these hooks does nothing and leaves the schema
        // as it is.
        if (config != null && config.getCallback() != null) {
            config.getCallback().onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (config != null && config.getCallback() != null) {
            config.getCallback().onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (config != null && config.getCallback() != null) {
            config.getCallback().onDowngrade(db, oldVersion, newVersion);
        }
    }
}
