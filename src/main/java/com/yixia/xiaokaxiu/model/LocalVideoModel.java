/*
 * Holds one locally recorded video as public fields plus a few private ones reached through
 * getters and setters. initWithResultSet builds an instance from a map of column name to string
 * value, converting each column it reads with ConvertUtils. The music, link and webp fields and
 * the private fields videoid, sign, expirationTime and local are not read from that map, so they
 * keep their defaults until code sets them.
 */
package com.yixia.xiaokaxiu.model;

import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/** A video recorded on this device (a draft until published), kept by LocalVideoMgr. */
public class LocalVideoModel extends SXBaseModel {
    /**
     * Serialized form version; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** Key of the draft: when it was recorded. */
    public long createtime;
    public int videotype;
    public String voiceid;
    public String topic;
    public String localvideopath;
    public String localvideocover;
    public String localvideoname;
    public String transcodedvideopath;
    public String fromvideopath;
    public long fromvideoid;
    public long videotime;
    public int filtertype;
    public String filtername;
    public String usedFaceAnimation;
    public int videostate;
    /** The background music: its local file and where it is fetched from. */
    public String musicpath;
    public String musiclinkurl;
    /** Where the source video of a duet is fetched from (it is kept at fromvideopath). */
    public String videolinkurl;
    public String localvideoWebpPath;

    /**
     * These three are not filled by initWithResultSet; they change only through the setters below.
     */
    private long videoid;
    private String sign;
    private String expirationTime;
    /**
     * Starts true for every new instance, including those built by initWithResultSet, until
     * setLocal changes it.
     */
    private boolean local = true;

    public String getLocalVideoName() {
        return localvideoname;
    }

    /**
     * Returns the same field as getLocalVideoCover below; the two differ only in spelling.
     */
    public String getLocalvideocover() {
        return localvideocover;
    }

    public String getLocalVideoCover() {
        return localvideocover;
    }

    public String getLocalVideoPath() {
        return localvideopath;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getVideotime() {
        return videotime;
    }

    public String getFilterName() {
        return filtername;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }

    public String getVoiceid() {
        return voiceid;
    }

    public String getFromvideopath() {
        return fromvideopath;
    }

    public long getFromvideoid() {
        return fromvideoid;
    }

    public String getMusicPath() {
        return musicpath;
    }

    public String getMusiclinkurl() {
        return musiclinkurl;
    }

    public String getVideolinkurl() {
        return videolinkurl;
    }

    public String getUsedFaceAnimation() {
        return usedFaceAnimation;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Returns null for a null map, otherwise a new model. The declared return type is SXBaseModel,
     * so callers must cast to LocalVideoModel to reach its fields.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> resultSet) {
        if (resultSet == null) {
            return null;
        }
        LocalVideoModel model = new LocalVideoModel();
        // Numeric columns go through ConvertUtils.toLong or toInt and text columns through
        // asString, so what these helpers return for a missing or malformed value is what the
        // field gets.
        model.createtime = ConvertUtils.toLong(resultSet.get("createtime"));
        model.videotype = ConvertUtils.toInt(resultSet.get("videotype"));
        model.voiceid = ConvertUtils.asString(resultSet.get("voiceid"));
        model.topic = ConvertUtils.asString(resultSet.get("topic"));
        model.localvideopath = ConvertUtils.asString(resultSet.get("localvideopath"));
        model.localvideocover = ConvertUtils.asString(resultSet.get("localvideocover"));
        model.localvideoname = ConvertUtils.asString(resultSet.get("localvideoname"));
        model.transcodedvideopath = ConvertUtils.asString(resultSet.get("transcodedvideopath"));
        model.fromvideopath = ConvertUtils.asString(resultSet.get("fromvideopath"));
        model.fromvideoid = ConvertUtils.toLong(resultSet.get("fromvideoid"));
        model.videotime = ConvertUtils.toLong(resultSet.get("videotime"));
        model.filtertype = ConvertUtils.toInt(resultSet.get("filtertype"));
        model.filtername = ConvertUtils.asString(resultSet.get("filtername"));
        // The map key is all lowercase while the field is camelCase; a column renamed to match the
        // field would no longer be found.
        model.usedFaceAnimation = ConvertUtils.asString(resultSet.get("usedfaceanimation"));
        model.videostate = ConvertUtils.toInt(resultSet.get("videostate"));
        // musicpath, musiclinkurl, videolinkurl and localvideoWebpPath are not read above and stay
        // null, and videoid stays 0.
        return model;
    }
}
