package com.yixia.xkxlibrary.bean;

/** The share texts of a live; weibo is the text posted to Weibo. */
public class ShareBean {
    private String weibo;

    public String getWeibo() {
        return weibo;
    }
}
