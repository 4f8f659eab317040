/*
 * Holds the common fields of one logged event: page ids, event id, page number, network,
 * timestamp, location, extension and sequence id, plus an A/B test token read at construction.
 * Every String field starts as an empty string rather than null, and each setter overwrites its
 * field without checks.
 */
package com.valvivio.statistics.bean;

import java.lang.reflect.Method;

import unnamed.LogUtil;

public class LogContentBean {

    public static final String FR_DEFAULT = "gf";

    public static final String LC_UNKNOWN = "unknown";

    //页面id
    private String pid = "";
    //父节点的id
    private String ppid = "";
    //事件id
    private String eid = "";
    //页面编号
    private String pno = "";

    private String net = "";

    private String ct = "";

    private String lon = "";

    private String lat = "";

    private String abtoken = "";

    //扩展字段
    private String ext = "";

    //事件跟踪的序列号
    private String seq_id = "";

    public LogContentBean() {
        try {
            // Finds the A/B test class by name and calls its static getToken reflectively; if the
            // class is absent or the call fails, the error is logged and abtoken keeps its empty
            // default.
            Class<?> cls = Class.forName("com.yixia.mobile.android.abtest.ABTest");
            Method method = cls.getDeclaredMethod("getToken");
            abtoken = (String) method.invoke(null);
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
    }

    /**
     * @param pid 当前页面id
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * @param ppid 父页面id
     */
    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    /**
     * @param eid 事件id
     */
    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * @param pno 页面编号
     */
    public void setPno(String pno) {
        this.pno = pno;
    }

    /**
     * @param net 网络类型
     */
    public void setNet(String net) {
        this.net = net;
    }

    /**
     * @param ct 时间戳
     */
    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * @param ext 扩展字段
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * @param seq_id 事件跟踪的序列号
     */
    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }
}
