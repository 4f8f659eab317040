/*
 * Immutable description of one costar scene: id, name, thumbnail path, scene path, output ratio
 * and layout type are set once in the constructor, and only the scene path and the two ratio
 * values can be read back.
 */
package com.lorleria.mvpowerui.dataservice.info;

public class CostarItemInfo {

    public enum CostarType {
        HIDE_MV, LEFTBOTTOM_MV, LEFTRIGHT_MV, SINGLE_MYMV, REPLACE_MIXMV
    }

    private int id;
    private String name;
    private String thumbPath;
    private String scenePath;
    private int ratioX;
    private int ratioY;

    /**
     * Layout kind chosen from CostarType; stored but not readable through this class.
     */
    private CostarType type;

    public CostarItemInfo(int id, String name, String thumbPath, String scenePath, int ratioX, int ratioY, CostarType type) {
        this.id = id;
        this.name = name;
        this.thumbPath = thumbPath;
        this.scenePath = scenePath;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.type = type;
    }

    public String getScenePath() {
        return scenePath;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

}
