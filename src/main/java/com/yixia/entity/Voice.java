/*
 * Holds one voice clip's data as plain fields behind getters and setters, with no checks or logic.
 * The lyrics list and lyricsAll start out empty rather than null, so a voice whose lyrics were
 * never set answers an empty list and empty text. setLyrics stores the list it is given, not a
 * copy, and getLyrics returns that same list, so a change made through either reference shows in
 * the voice.
 */
package com.yixia.entity;

import java.util.ArrayList;
import java.util.List;

/** A voice clip to dub over: its file, icon, lyrics and where it is stored and played. */
public class Voice {
    private String voiceId;
    private String voiceName;
    private String voiceFileName;
    private String icon;
    private String lyricsAll = "";
    /**
     * Starts empty, but after setLyrics(null) getLyrics answers null.
     */
    private List<Lyrics> lyrics = new ArrayList<Lyrics>();
    private boolean fromSD;
    private boolean isExist;
    private boolean playing;
    /** 1 while the clip is downloading, else 0. */
    private int playState;
    /** Where the file was found: VoiceHelper.FileExists codes. */
    private int voiceFrom;

    public String getVoiceId() { return voiceId; }
    public void setVoiceId(String voiceId) { this.voiceId = voiceId; }
    public String getVoiceName() { return voiceName; }
    public void setVoiceName(String voiceName) { this.voiceName = voiceName; }
    public String getVoiceFileName() { return voiceFileName; }
    public void setVoiceFileName(String voiceFileName) { this.voiceFileName = voiceFileName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getLyricsAll() { return lyricsAll; }
    public void setLyricsAll(String lyricsAll) { this.lyricsAll = lyricsAll; }
    public List<Lyrics> getLyrics() { return lyrics; }
    public void setLyrics(List<Lyrics> lyrics) { this.lyrics = lyrics; }
    public boolean isFromSD() { return fromSD; }
    public void setFromSD(boolean fromSD) { this.fromSD = fromSD; }
    public boolean getIsExist() { return isExist; }
    public void setIsExist(boolean isExist) { this.isExist = isExist; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
    public int getPlayState() { return playState; }
    public void setPlayState(int playState) { this.playState = playState; }
    public int getVoiceFrom() { return voiceFrom; }
    public void setVoiceFrom(int voiceFrom) { this.voiceFrom = voiceFrom; }
}
