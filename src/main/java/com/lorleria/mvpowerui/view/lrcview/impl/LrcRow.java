package com.lorleria.mvpowerui.view.lrcview.impl;

/**
 * One lyric line: its time stamp as written ("mm:ss.xx"), that time in milliseconds, and its text.
 */
public class LrcRow {
    public String strTime;
    public long time;
    public String content;

    public LrcRow(String strTime, long time, String content) {
        this.strTime = strTime;
        this.time = time;
        this.content = content;
    }
}
