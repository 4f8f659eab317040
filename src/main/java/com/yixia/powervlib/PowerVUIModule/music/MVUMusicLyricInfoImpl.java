/*
 * Immutable pair of a lyric line's time and text, built from each parsed lyric in
 * MVUMusicInfoImpl.getMusicLyricInfos.
 */
package com.yixia.powervlib.PowerVUIModule.music;

import com.lorleria.mvpowerui.publish.external_impl.MVUMusicLyricInfo;

public class MVUMusicLyricInfoImpl implements MVUMusicLyricInfo {
    private int mTimeMS;
    private String mLyricText;

    public MVUMusicLyricInfoImpl(int timeMS, String lyricText) {
        mTimeMS = timeMS;
        mLyricText = lyricText;
    }

    @Override
    public int getTimeMS() {
        return mTimeMS;
    }

    @Override
    public String getLyricText() {
        return mLyricText;
    }
}
