package com.yixia.xiaokaxiu.model;

/** Event posted when a song's waveform file is ready: the path of that file. */
public class WaveFormEntity {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
