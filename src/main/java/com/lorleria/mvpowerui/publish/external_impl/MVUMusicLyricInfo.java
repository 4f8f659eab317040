/*
 * One lyric line of a track: its text and a time in milliseconds.
 */
package com.lorleria.mvpowerui.publish.external_impl;

public interface MVUMusicLyricInfo {

    /**
     * 歌词的文本
     * @return
     */
    String getLyricText();

    /**
     * 歌词时间
     * @return
     */
    int getTimeMS();
}
