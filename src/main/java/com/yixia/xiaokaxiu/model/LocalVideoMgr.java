/*
 * Keeps the drafts made on this device in one SQLite table, using the base manager's query,
 * replace and delete calls. createtime is the primary key, so it alone identifies a draft for
 * saving and deleting. Reading turns each row map back into a model. createTable builds the same
 * columns that getContentValues writes.
 */
package com.yixia.xiaokaxiu.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.yixia.libs.android.dao.SXBaseDao;
import com.yixia.libs.android.dao.SXBaseMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ConvertUtils;

/** The drafts recorded on this device, one row per createtime, newest first. */
public class LocalVideoMgr extends SXBaseMgr {

    public LocalVideoMgr(SXBaseDao baseDao) {
        super(baseDao);
        this.tableName = "local_video";
    }

    /**
     * offset and count go straight into LIMIT offset,count. For example, offset 20 and count 10
     * give the 21st to 30th newest drafts. The list is created before the query runs, so an empty
     * result still returns an empty list, never null.
     */
    public List<LocalVideoModel> getLocalVideoModelsInLocal(int offset, int count) {
        List<LocalVideoModel> result = new ArrayList<>();
        String sql = String.format("SELECT * FROM `%s` ORDER BY `createtime` DESC LIMIT %d,%d", tableName, offset, count);
        List<Map<String, String>> list = getObjectList(sql, null);
        if (list != null) {
            for (Map<String, String> map : list) {
                result.add((LocalVideoModel) LocalVideoModel.initWithResultSet(map));
            }
        }
        return result;
    }

    /**
     * The column names written here must match the ones built in createTable, or the write will
     * not fit the table.
     */
    public boolean saveLocalVideoModel(LocalVideoModel model) {
        return replaceObject(tableName, getContentValues(model));
    }

    /**
     * The key is passed as a bound argument in string form and matched against the createtime
     * primary key.
     */
    public boolean deleteLocalVideoModel(long createtime) {
        return deleteObject(tableName, "`createtime`=?", new String[]{ConvertUtils.toStringValue(createtime)});
    }

    private ContentValues getContentValues(LocalVideoModel model) {
        ContentValues values = new ContentValues();
        values.put("createtime", model.createtime);
        values.put("videotype", model.videotype);
        values.put("voiceid", model.voiceid);
        values.put("topic", model.topic);
        values.put("localvideopath", model.localvideopath);
        values.put("localvideocover", model.localvideocover);
        values.put("localvideoname", model.localvideoname);
        values.put("transcodedvideopath", model.transcodedvideopath);
        values.put("fromvideopath", model.fromvideopath);
        values.put("fromvideoid", model.fromvideoid);
        values.put("videotime", model.videotime);
        values.put("filtertype", model.filtertype);
        values.put("filtername", model.filtername);
        values.put("usedfaceanimation", model.usedFaceAnimation);
        values.put("videostate", model.videostate);
        return values;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // A draft's columns are fixed here, and createtime must be set and unique because it is
        // the primary key.
        db.execSQL("CREATE TABLE \"local_video\" ("
                + "\"createtime\" INTEGER(13,0) NOT NULL,"
                + "\"videotype\" INTEGER, \"voiceid\" TEXT, \"topic\" TEXT,"
                + "\"localvideopath\" TEXT, \"localvideocover\" TEXT, \"localvideoname\" TEXT,"
                + "\"transcodedvideopath\" TEXT, \"fromvideopath\" TEXT, \"fromvideoid\" INTEGER,"
                + "\"videotime\" INTEGER, \"filtertype\" INTEGER, \"filtername\" TEXT,"
                + "\"usedfaceanimation\" TEXT, \"videostate\" INTEGER,"
                + "PRIMARY KEY (\"createtime\"))");
    }

    /**
     * Left empty, so a database version change keeps this table exactly as it was first created.
     */
    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int version) {
    }
}
