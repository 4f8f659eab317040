/*
 * Central point through which the UI layer obtains the services the app provides. These cover
 * screen navigation, music, projects, trace logging, edit-screen extras, sticker category
 * filtering, the new-theme and new-sticker tip strings, the SenseAR initializer and the
 * preview-screen interceptor.
 */
package com.lorleria.mvpowerui.publish.external_impl;

/**
 * app提供的Mediavideo SDK UI层所依赖的功能支持中心
 */
public interface MVUSupportCenter {

    /**
     * Builds the intents that move between the preview and edit screens.
     */
    MVUActivityJumpSupport getActivityJumpSupport();

    MVUMusicSupport getMusicSupport();

    MVUProjectSupport getProjectSupport();

    /**
     * Sink for trace and server log events.
     */
    MVUTraceLogSupport getTraceLogSupport();

    /**
     * 获取编辑页面的配套功能支持
     *
     * @return
     */
    MVUEditActivityAccessorySupport getEditActivityAccessorySupport();

    /**
     * 特效贴纸的拦截器
     *
     * @return
     */
    MVUStickerInterceptor getStickerInterceptor();
    /**
     * 获取选择滤镜主题页面的新主题标志
     *
     * @return
     */
    String getNewThemeTips();
    /**
     * 获取选择特效页面的新特效标志
     *
     * @return
     */
    String getNewStickerTips();

    /**
     * 获取 SenseAR授权，初始化器
     *
     * @return
     */
    MVUSenseARInitializer getSenseARInitializer();

    /**
     * 预览页面的拦截器，用于实现特殊业务
     *
     * @return
     */
    MVUPreviewActivityInterceptor getPreviewActivityInterceptor();
}
