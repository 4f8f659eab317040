package com.lorleria.mvpowerui.publish.external_impl;

import android.os.Parcelable;

/**
 * 编辑界面创建信息
 */
public interface MVUEditActivityCreateInfo extends Parcelable {
    /**
     * 来源于预览页面
     */
    public static int SOURCE_FROM_PREVIEW = 0;
    /**
     * 来源于导入
     */
    public static int SOURCE_FROM_IMPORT = 1;
    /**
     * 来源于草稿箱
     */
    public static int SOURCE_FROM_DRAFTBOX = 2;
    /**
     * 来源于编辑跟播结果
     */
    public static int SOURCE_FROM_EDITCOSTAR = 3;

    /**
     * 获取项目id
     *
     * @return
     */
    String getProjectId();

    /**
     * 获取页面来源
     *
     * @return
     */
    int getActivitySourceFrom();
}
