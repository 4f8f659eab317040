package com.valvivio.statistics.bean;

/**
 * Per-device and per-session header fields of a log record. Every field starts as an empty string
 * and changes only through its setter, which stores the value as given. This class only writes
 * these fields and never reads them. dst is not given DST_DEFAULT_VALUE here, so it stays empty
 * until setDst is called.
 */
public class LogHeaderBean {
    public static final String DST_DEFAULT_VALUE = "1";
    //终端的 MAC 地址，如果是移动终端则为 UUID
    private String did = "";
    //类型+版本，如为 vivo
    private String amd = "";
    //手机 SIM 卡，移动终端唯一标识
    private String imsi = "";
    //用户 ID
    private String uid = "";
    //会话 ID
    private String sid = "";
    //设备系统版本，如 Android2.3
    private String dsv = "";
    //使用终端类型 Android/iPhone/et
    private String dt = "";
    //使用终端规格标识, 如屏幕分辨率等, dt 确定, dst 唯一确定
    private String dst = "";
    //应用版本
    private String apv = "";
    //运营商标识
    private String lag = "";
    //描述下 session 从哪里来
    private String fr = "";
    //包名
    private String pk = "";
    //设备分辨率
    private String scr = "";
    //语言信息
    private String lc = "";

    /**
     * @param did 终端的 MAC 地址，如果是移动终端则为 UUID
     */
    public void setDid(String did) {
        this.did = did;
    }

    /**
     * @param amd 类型+版本，如为 vivo
     */
    public void setAmd(String amd) {
        this.amd = amd;
    }

    /**
     * @param imsi 手机 SIM 卡，移动终端唯一标识
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * @param uid 用户 ID
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @param sid 会话 ID
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * @param dsv 设备系统版本，如 Android2.3
     */
    public void setDsv(String dsv) {
        this.dsv = dsv;
    }

    /**
     * @param dt 使用终端类型 Android/iPhone/et
     */
    public void setDt(String dt) {
        this.dt = dt;
    }

    /**
     * @param dst 使用终端规格标识, 如屏幕分辨率等, dt 确定, dst 唯一确定
     */
    public void setDst(String dst) {
        this.dst = dst;
    }

    /**
     * @param apv 应用版本
     */
    public void setApv(String apv) {
        this.apv = apv;
    }

    /**
     * @param lag 运营商标识
     */
    public void setLag(String lag) {
        this.lag = lag;
    }

    /**
     * @param fr 描述下 session 从哪里来
     */
    public void setFr(String fr) {
        this.fr = fr;
    }

    /**
     * @param pk 包名
     */
    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * @param scr 设备分辨率
     */
    public void setScr(String scr) {
        this.scr = scr;
    }

    /**
     * @param lc 语言信息
     */
    public void setLc(String lc) {
        this.lc = lc;
    }
}
