package com.yixia.upload.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The upload kit's store of queued videos: one row a video in the "videos" table, keyed by its
 * file path (_data). The publish screen makes the table on its first start.
 */
public class UploaderProvider {

    public static final String CREATE_VIDEOS_TABLE = "CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " _data TEXT, title TEXT, cover TEXT, duration INTEGER, extra TEXT, status INTEGER DEFAULT 0);";

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "uploader.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
