package com.yixia.entity;

/** Event that asks the waveform screen to load the sound file at a path. */
public class WaveFormEntity {
    private String path;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
