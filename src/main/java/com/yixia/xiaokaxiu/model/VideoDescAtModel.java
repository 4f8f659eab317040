package com.yixia.xiaokaxiu.model;

/** An @name or #topic# found in a video's description: where it starts and ends, and its text. */
public class VideoDescAtModel {
    private final int start;
    private final int end;
    private final String nickName;

    public VideoDescAtModel(int start, int end, String nickName) {
        this.start = start;
        this.end = end;
        this.nickName = nickName;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getNickName() {
        return nickName;
    }
}
