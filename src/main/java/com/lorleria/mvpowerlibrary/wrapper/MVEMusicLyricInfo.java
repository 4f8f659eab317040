/*
 * Keeps lyric lines, each a start time plus text, in list order, and is built through Builder.
 * createByOffsetTime shifts every line earlier to produce a new instance. getStartTimesMS and
 * getLyricTexts expose the same list as parallel arrays. Both the builder and the shift return
 * null instead of an empty object.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompareUtils;

public class MVEMusicLyricInfo {

    /**
     * Never empty in instances made by Builder.build or createByOffsetTime, since both return null
     * instead of building from an empty list.
     */
    private List<LyricLine> mLyricInfos;

    /**
     * Example: lines at 0, 1000 and 3000 ms with offset 2000. The first two go negative and are
     * skipped, and the 1000 ms line is remembered. Then 3000 becomes 1000, which exceeds 500, so
     * the remembered line is added at 0 first, giving [second@0, third@1000]. Had the third line
     * been at 2300, its new time of 300 would not exceed 500, and only [third@300] would result.
     */
    public MVEMusicLyricInfo createByOffsetTime(int offsetTimeMS) {
        MVEMusicLyricInfo lyricInfo = null;
        List<LyricLine> lyricInfos = new ArrayList<>();
        // 偏移后时间为负的歌词被跳过；若保留的歌词离 0 超过 500ms，则把被跳过的前一句移到 0 处
        LyricLine lastLyric = null;
        for (LyricLine curLyric: mLyricInfos) {
            int newStartTimeMS = curLyric.getStartTimeMS() - offsetTimeMS;
            if (newStartTimeMS < 0) {
                lastLyric = curLyric;
                continue;
            }

            if (newStartTimeMS > 500 && lastLyric != null) {
                lyricInfos.add(lastLyric.copyWithStartTime(0));
            }
            lyricInfos.add(curLyric.copyWithStartTime(newStartTimeMS));
            // Clears the remembered line so that a skipped line is carried forward at most once.
            lastLyric = null;
        }

        if (lyricInfos.size() > 0) {
            lyricInfo = new MVEMusicLyricInfo(lyricInfos);
        }

        return lyricInfo;
    }

    public int getCount() {
        return mLyricInfos.size();
    }

    /**
     * Returns null instead of an empty array. getLyricTexts follows the same rule and order, so
     * index i of both arrays describes one line.
     */
    public int[] getStartTimesMS() {
        int count = getCount();
        if (count == 0) {
            return null;
        }
        int[] startTimes = new int[count];
        for (int i = 0; i < count; i++) {
            startTimes[i] = mLyricInfos.get(i).getStartTimeMS();
        }

        return startTimes;
    }

    public String[] getLyricTexts() {
        int count = getCount();
        if (count == 0) {
            return null;
        }

        String[] lyricTexts = new String[count];
        for (int i = 0; i < count; i++) {
            lyricTexts[i] = mLyricInfos.get(i).getText();
        }

        return lyricTexts;
    }

    /**
     * Stores the list reference itself. Builder.build passes its own list, so lines added to that
     * builder afterwards also appear in the built object.
     */
    private MVEMusicLyricInfo(List<LyricLine> lyricInfos) {
        mLyricInfos = lyricInfos;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (object != null && object instanceof MVEMusicLyricInfo) {
            MVEMusicLyricInfo lyricInfo = (MVEMusicLyricInfo) object;
            // Compares the lists element by element through LyricLine.equals; the reference check
            // matters only when a list is null.
            if (mLyricInfos != null && lyricInfo.mLyricInfos != null) {
                equals = mLyricInfos.equals(lyricInfo.mLyricInfos);
            } else {
                equals = mLyricInfos == lyricInfo.mLyricInfos;
            }
        }

        return equals;
    }

    /**
     * Has no setters; copyWithStartTime returns a new line, so shifting never alters the source
     * list.
     */
    static class LyricLine {
        private int startTimeMS;
        private String text;

        public LyricLine(int startTimeMS, String text) {
            this.startTimeMS = startTimeMS;
            this.text = text;
        }

        public int getStartTimeMS() {
            return startTimeMS;
        }

        public String getText() {
            return text;
        }

        public LyricLine copyWithStartTime(int startTimeMS) {
            return new LyricLine(startTimeMS, text);
        }

        @Override
        public boolean equals(Object object) {
            boolean equals = false;

            if (object != null && object instanceof LyricLine) {
                LyricLine lyricLine = (LyricLine) object;
                equals = startTimeMS == lyricLine.startTimeMS && CompareUtils.isEqual(text, lyricLine.text);
            }

            return equals;
        }
    }

    public static class Builder {
        private List<LyricLine> mLyricInfos = new ArrayList<>();

        public Builder addLyricInfo(int startTimeMS, String text) {
            mLyricInfos.add(new LyricLine(startTimeMS, text));
            return this;
        }

        public MVEMusicLyricInfo build() {
            if (mLyricInfos.size() == 0) {
                return null;
            }

            return new MVEMusicLyricInfo(mLyricInfos);
        }
    }
}
