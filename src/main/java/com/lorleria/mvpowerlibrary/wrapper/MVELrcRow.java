package com.lorleria.mvpowerlibrary.wrapper;

/**
 * One lyric line shown while recording to music: when it starts (ms) and its text.
 */
public final class MVELrcRow {
    private final int mTimeMS;
    private final String mContent;

    public MVELrcRow(int timeMS, String content) {
        mTimeMS = timeMS;
        mContent = content;
    }

    public int getTimeMS() {
        return mTimeMS;
    }

    public String getContent() {
        return mContent;
    }
}
