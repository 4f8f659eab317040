package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Settings of an import session: the source frame size, the top padding of the fill area and
 * whether playback loops.
 */
public class MVEEditSessionImportSetting {
    private final int frameWidth;
    private final int frameHeight;
    private final int fillPaddingTop;
    private final boolean loopPlay;

    public MVEEditSessionImportSetting(int frameWidth, int frameHeight, int fillPaddingTop, boolean loopPlay) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.fillPaddingTop = fillPaddingTop;
        this.loopPlay = loopPlay;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFillPaddingTop() {
        return fillPaddingTop;
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }
}
