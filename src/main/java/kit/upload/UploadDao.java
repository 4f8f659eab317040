/*
 * Stores upload items as JSON rows in uploadTable and reads them back. Each method opens the
 * database through DatabaseManager and always closes it in finally, so every call is a
 * self-contained open and close pair. Failures are printed and swallowed: queryAll returns
 * whatever it had read so far, and insert, update and delete report false. BaseUploadTask relies
 * on that false from update to decide that a waiting item needs inserting.
 */
package kit.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kit.upload.db.DatabaseManager;
import kit.upload.db.DbOperations;
import kit.upload.db.DbParams;
import bb.yixia.tv.kit.upload.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class UploadDao {

    /**
     * 查询出全部队列中的数据按_id倒序排序
     */
    public static List<UploadTask2> queryAll() {
        List<UploadTask2> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        try {
            DbParams.QueryParams params = new DbParams.QueryParams();
            params.table = "uploadTable";
            params.orderBy = "_id DESC";
            cursor = DbOperations.query(db, params);
            if (cursor == null) {
                // A null cursor yields an empty list, and the finally block still closes the
                // database.
                return list;
            }

            while (cursor.moveToNext()) {
                UploadTask2 item = cursorToItem(cursor);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }

        return list;
    }

    private static UploadTask2 cursorToItem(Cursor cursor) {
        // Only _data is read; the whole item is rebuilt from that JSON.
        String data = cursor.getString(cursor.getColumnIndex("_data"));
        return JsonHelper.getInstance().fromJson(data, UploadTask2.class);
    }

    public static boolean insert(UploadTask2 item) {
        boolean success = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("_uniqueKey", item.getTaskKey());
            values.put("_data", JsonHelper.getInstance().toJson(item));
            // _addTime is written only here; update rewrites just _data, so a row keeps its first
            // insert time.
            values.put("_addTime", System.currentTimeMillis());
            DbParams.InsertParams params = new DbParams.InsertParams();
            params.table = "uploadTable";
            params.values = values;
            long result = DbOperations.insert(db, params);
            // Only a positive result from DbOperations.insert counts as success.
            if (result > 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return success;
    }

    public static boolean update(UploadTask2 item) {
        boolean success = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("_data", JsonHelper.getInstance().toJson(item));

            DbParams.UpdateParams params = new DbParams.UpdateParams();
            params.table = "uploadTable";
            params.values = values;
            params.whereClause = "_uniqueKey = ?";
            // Matches by task key; a key with no row updates nothing and returns false, which
            // markWaiting treats as a new item.
            params.whereArgs = new String[]{item.getTaskKey()};
            int result = DbOperations.update(db, params);
            if (result > 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return success;
    }

    /**
     * Callers pass item.getTaskKey(), matched against _uniqueKey; deleting a missing key returns
     * false.
     */
    public static boolean delete(String taskKey) {
        boolean success = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            DbParams.DeleteParams params = new DbParams.DeleteParams();
            params.table = "uploadTable";
            params.whereClause = "_uniqueKey = ?";
            params.whereArgs = new String[]{taskKey};
            int result = DbOperations.delete(db, params);
            if (result > 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return success;

    }

}
