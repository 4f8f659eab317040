/*
 * Serializable record of an offered app's name and download url. It also holds a download status,
 * a progress number and a progress text, which are set as the download runs.
 */
package com.yixia.sdk.model;

import java.io.Serializable;

/** An app that an ad offers for download, with the state of its download. */
public class AppInfo implements Serializable {
    private String name;
    private String url;
    /**
     * Status and progress start at 0 and progressText at null; they have setters but no getters in
     * this class.
     */
    private int status;
    private int progress;
    private String progressText;

    /**
     * Name and url are fixed at construction and have no setters.
     */
    public AppInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }
}
