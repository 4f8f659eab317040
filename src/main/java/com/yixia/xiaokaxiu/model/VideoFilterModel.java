package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/**
 * One colour filter of the editor: its theme id (the name the engine loads it by, "" for none)
 * and the name shown. Two models are equal when their theme ids are.
 */
public class VideoFilterModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String themeID = "";
    private String themeDisplayName = "";

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID == null ? "" : themeID;
    }

    public String getThemeDisplayName() {
        return themeDisplayName;
    }

    public void setThemeDisplayName(String themeDisplayName) {
        this.themeDisplayName = themeDisplayName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoFilterModel && themeID.equals(((VideoFilterModel) o).themeID);
    }

    @Override
    public int hashCode() {
        return themeID.hashCode();
    }
}
