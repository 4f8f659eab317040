/*
 * Keeps one SQLiteOpenHelper per DatabaseConfig in a static map, creating a SimpleDatabaseHelper
 * on first request and reusing it afterwards. A config carries the file name, schema version and a
 * callback for create, upgrade and downgrade, and getInstance stores the config on the helper it
 * builds.
 */
package com.yixia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.SimpleDatabaseHelper;

/**
 * 数据库操作基类
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * DatabaseConfig does not override equals or hashCode, so entries are keyed by object
	 * identity: two configs from create with the same name give two separate helpers.
	 */
	private static final HashMap<DatabaseConfig, DatabaseHelper> instances = new HashMap<DatabaseConfig, DatabaseHelper>();
	protected DatabaseConfig config;

	protected DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static synchronized DatabaseHelper getInstance(Context context,
			DatabaseConfig Config) {
		// A null config falls back to the shared default, named database at version 1 with no
		// callback.
		if (Config == null)
			Config = DatabaseConfig.getDefault();

		DatabaseHelper db = instances.get(Config);
		if (db == null) {
			synchronized (DatabaseHelper.class) {
				db = instances.get(Config);
				if (db == null) {
					db = new SimpleDatabaseHelper(context.getApplicationContext(),
							Config.name, null, Config.version);
					// Set after construction, so the helper's constructor runs while its config
					// field is still null.
					db.config = Config;
					instances.put(Config, db);
				}
			}
		}
		return db;
	}

	public abstract SQLiteDatabase getDatabase() throws NullDataBaseException;

	public static class DatabaseConfig {
		private static DatabaseConfig instance;
		private String name = "database";
		private int version = 1;
		private DatabaseCallback callback;

		private DatabaseConfig() {}

		public static DatabaseConfig getDefault() {
			if (instance == null) {
				synchronized (DatabaseHelper.class) {
					if (instance == null) {
						instance = new DatabaseConfig();
					}
				}
			}
			return instance;
		}

		public static DatabaseConfig create(String name, int version,
				DatabaseCallback callback) {
			DatabaseConfig config = new DatabaseConfig();
			// An empty or null name becomes database; the version is stored as given.
			config.name = TextUtils.isEmpty(name) ? "database" : name;
			config.version = version;
			config.callback = callback;
			return config;
		}

		public DatabaseCallback getCallback() {
			return callback;
		}
	}

	public static interface DatabaseCallback {
		void onCreate(SQLiteDatabase db);

		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

		void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	/**
	 * 数据库连接为null异常
	 */
	public static class NullDataBaseException extends Exception {
		public NullDataBaseException() {
			super("database is null");
		}
	}
}
