package com.yixia.entity;

/** One lyric line of a voice: the line as listed, and the timed line read from the lyric file. */
public class Lyrics {
    private String itemLineLyricsName;
    private String itemRealLyricsName;
    private String itemRealLyricsTime;
    /** The line's start in milliseconds. */
    private int itemLineRelaTime;
    private boolean currentLinePlay;

    public String getItemLineLyricsName() { return itemLineLyricsName; }
    public void setItemLineLyricsName(String itemLineLyricsName) { this.itemLineLyricsName = itemLineLyricsName; }
    public String getItemRealLyricsName() { return itemRealLyricsName; }
    public void setItemRealLyricsName(String itemRealLyricsName) { this.itemRealLyricsName = itemRealLyricsName; }
    public String getItemRealLyricsTime() { return itemRealLyricsTime; }
    public void setItemRealLyricsTime(String itemRealLyricsTime) { this.itemRealLyricsTime = itemRealLyricsTime; }
    public int getItemLineRelaTime() { return itemLineRelaTime; }
    public void setItemLineRelaTime(int itemLineRelaTime) { this.itemLineRelaTime = itemLineRelaTime; }
    public boolean isCurrentLinePlay() { return currentLinePlay; }
    public void setCurrentLinePlay(boolean currentLinePlay) { this.currentLinePlay = currentLinePlay; }
}
