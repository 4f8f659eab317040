package com.yixia.xiaokaxiu.publishlivelibrary.bean;

/**
 * The server's answer to a real-name check request: flag 1 when the ID number is verified
 * already, else the credit SDK's app id, params and sign for the verification.
 */
public class ZhiMaAuthenBean {
    private int flag;
    private String app_id;
    private String params;
    private String sign;

    public int getFlag() { return flag; }
    public String getApp_id() { return app_id; }
    public String getParams() { return params; }
    public String getSign() { return sign; }
}
