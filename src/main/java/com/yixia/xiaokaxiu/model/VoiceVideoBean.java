package com.yixia.xiaokaxiu.model;

/** The "videos" JSON of a song's music video: links m and h, and its type s. */
public class VoiceVideoBean {
    private String m;
    private String h;
    private String s;

    public String getM() {
        return m;
    }

    public String getH() {
        return h;
    }

    public String getS() {
        return s;
    }
}
