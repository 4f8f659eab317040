/*
 * Describes the envelope of a log upload: device id, app key, creation time in seconds, signature,
 * token, tag and format version. Unlike the content beans, its fields start as null until set, and
 * only did, app_key and ct can be read back.
 */
package com.valvivio.statistics.bean;

public class LogReportBaseBean {

    public static final int VALID_TOKEN_LENGTH = 6;

    //日志格式
    public static final String VER_VALUE = "1.0";

    //创建该日志的 ID
    private String did;

    //日志所属的平台，取值为 ios、wap、android
    private String app_key;
    //日志上报时的UTC时间，以秒为单位
    private String ct;
    //签名值，服务器对日志包签名的值
    private String sig;
    //汇报的 token
    private String token;
    //汇报的 tag
    private String tag;
    //日志格式 1.0
    private String ver;

    /**
     * Possible values for setTag, one per kind of report.
     */
    public static String TAG_BEHAVIOR = "behavior"; //手机客户端的用户行为
    public static String TAG_PERFORMANCE = "performance"; //手机和平板等移动设备相关数据
    public static String TAG_MULTIMEDIARD = "multimediard";//播放的视频的相关数据
    public static String TAG_CRASH = "crash";//手机客户端 crash
    public static String TAG_ANTI_CHEATING = "anticheating"; //针对作弊的防卫机制

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCt() {
        return ct;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
