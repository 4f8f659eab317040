package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** The lyrics of a song (passed between the record screens). */
public class Lyrics implements Serializable {
    /** The line's text. */
    private String itemRealLyricsName;
    /** The line's time as written in the lyric file, "mm:ss.xx". */
    private String itemRealLyricsTime;
    /** The line's start in milliseconds. */
    private int itemLineRelaTime;

    public String getItemRealLyricsName() { return itemRealLyricsName; }
    public void setItemRealLyricsName(String itemRealLyricsName) { this.itemRealLyricsName = itemRealLyricsName; }
    public String getItemRealLyricsTime() { return itemRealLyricsTime; }
    public void setItemRealLyricsTime(String itemRealLyricsTime) { this.itemRealLyricsTime = itemRealLyricsTime; }
    public int getItemLineRelaTime() { return itemLineRelaTime; }
    public void setItemLineRelaTime(int itemLineRelaTime) { this.itemLineRelaTime = itemLineRelaTime; }
}
