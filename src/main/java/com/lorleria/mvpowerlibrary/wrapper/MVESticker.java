package com.lorleria.mvpowerlibrary.wrapper;

/**
 * 在视频中贴的贴纸素材
 */
public interface MVESticker {

    /**
     * 获取支持贴纸类型的引擎字符串
     **/
    String getSupportEngineType();

    /**
     * 是否存在人脸快照贴纸类型
     *
     * @return 是否存在人脸快照贴纸类型
     */
    boolean isStickerFaceSnp();

    /**
     * 是否使用了人脸变形的贴纸
     *
     * @return 是否使用了人脸变形的贴纸
     */
    boolean isStickerFaceMorph();

    /**
     * 是否使用了特效贴纸的贴纸
     *
     * @return 是否使用了特效贴纸的贴纸
     */
    boolean isStickerSpecial();

    /**
     * 是否是预览影片模板 (特殊处理--预处理逻辑)
     *
     * @return 是否是预览影片模板
     */
    boolean isPreviewThemeSticker();

}
