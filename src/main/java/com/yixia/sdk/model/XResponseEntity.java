/*
 * Holds the list of ad units that an ad server returned for one slot. Each unit carries its media
 * urls, display seconds, click target and share data, and reports its own events. Both classes are
 * Serializable, so a response can be passed on as a whole. The report methods send only an event
 * name and the unit itself to AdStatReporter; the view argument is not used by them.
 */
package com.yixia.sdk.model;

import android.view.View;

import com.yixia.sdk.report.AdStatReporter;

import java.io.Serializable;
import java.util.List;

/** An ad server's answer for one slot: the ad units ("ideas") that it may show. */
public class XResponseEntity implements Serializable {
    /**
     * Stored as passed, not copied, and may be null or empty if the constructor got that.
     */
    private List<XIdeaEntity> ideaList;

    public XResponseEntity(List<XIdeaEntity> ideaList) {
        this.ideaList = ideaList;
    }

    public List<XIdeaEntity> getIdeaList() {
        return ideaList;
    }

    /** One ad unit: its media, how long it shows, where a click leads, and its reports. */
    public static class XIdeaEntity implements Serializable {
        private String ideaId;
        /**
         * An int flag, returned by isAd() as an int rather than a boolean.
         */
        private int isAd;
        private int sourceType;
        private String sourceImgUrl;
        private String sourceVideoUrl;
        private int seconds;
        /**
         * The target type says what kind of value targetValue holds; both are plain fields with no
         * parsing here.
         */
        private int targetType;
        private String targetValue;
        private String shareIcon;
        private String shareText;

        public String getIdeaId() {
            return ideaId;
        }

        public int isAd() {
            return isAd;
        }

        /** 1 for a picture, any other value for a video. */
        public int getSourceType() {
            return sourceType;
        }

        public String getSourceImgUrl() {
            return sourceImgUrl;
        }

        public String getSourceVideoUrl() {
            return sourceVideoUrl;
        }

        public int getSeconds() {
            return seconds;
        }

        public int getTargetType() {
            return targetType;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public String getShareText() {
            return shareText;
        }

        /**
         * Each report method sends a fixed event name with this unit to the AdStatReporter
         * singleton: auto, exposure, click, video_start and video_complete.
         */
        public void reportAuto(View view) {
            AdStatReporter.getInstance().report("auto", this);
        }

        public void reportExposure(View view) {
            AdStatReporter.getInstance().report("exposure", this);
        }

        public void reportClick(View view) {
            AdStatReporter.getInstance().report("click", this);
        }

        /**
         * The two video events apply when the source type marks a video rather than a picture.
         */
        public void reportVideoStart(View view) {
            AdStatReporter.getInstance().report("video_start", this);
        }

        public void reportVideoComplete(View view) {
            AdStatReporter.getInstance().report("video_complete", this);
        }
    }
}
