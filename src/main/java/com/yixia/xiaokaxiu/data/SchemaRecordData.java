package com.yixia.xiaokaxiu.data;

/** The data of a "record" link: the music to record with and a description to start from. */
public class SchemaRecordData {
    private String musicid;
    private String extra_desc;

    public String getMusicid() {
        return musicid;
    }

    public String getExtra_desc() {
        return extra_desc;
    }
}
