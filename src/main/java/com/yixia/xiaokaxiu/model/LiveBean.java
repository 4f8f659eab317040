/*
 * Reads a live broadcast from a JSON object and compares lives by scid alone, so hash-based sets
 * and maps treat two beans with the same scid as one.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/** A live broadcast of the hot live list. Two beans are the same live when their scid is. */
public class LiveBean implements Serializable {
    private String scid;
    private long memberid;
    private String nickname;
    private String title;
    private String cover;
    private String url;
    private int isfocus;

    /**
     * The has checks test only whether the key exists, so a key present with JSON null reaches
     * getAsString or getAsLong, which then throw. A missing key leaves text fields null and
     * numbers 0. json itself must not be null.
     */
    public static LiveBean initWithDataDic(JsonObject json) {
        LiveBean live = new LiveBean();
        live.scid = json.has("scid") ? json.get("scid").getAsString() : null;
        live.memberid = json.has("memberid") ? json.get("memberid").getAsLong() : 0;
        live.nickname = json.has("nickname") ? json.get("nickname").getAsString() : null;
        live.title = json.has("title") ? json.get("title").getAsString() : null;
        live.cover = json.has("cover") ? json.get("cover").getAsString() : null;
        live.url = json.has("url") ? json.get("url").getAsString() : null;
        live.isfocus = json.has("isfocus") ? json.get("isfocus").getAsInt() : 0;
        return live;
    }

    public String getScid() { return scid; }
    public long getMemberid() { return memberid; }
    public String getNickname() { return nickname; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    /** The page that plays the live. */
    public String getUrl() { return url; }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    @Override
    public boolean equals(Object o) {
        // Two beans are equal only when both have the same non-null scid; memberid, title and the
        // other fields are ignored.
        return o instanceof LiveBean && scid != null && scid.equals(((LiveBean) o).scid);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal beans share a scid and therefore a hash, and a null scid
        // hashes to 0.
        return scid == null ? 0 : scid.hashCode();
    }
}
