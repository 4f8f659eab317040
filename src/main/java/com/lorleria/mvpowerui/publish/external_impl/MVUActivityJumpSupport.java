package com.lorleria.mvpowerui.publish.external_impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * app activity跳转支持
 */
public interface MVUActivityJumpSupport {
    /**
     * activity创建intent，需要启动编辑页面
     *
     * @param context
     * @param projectId              项目id
     * @param activitySourceFromInfo 页面来源
     */
    Intent createIntentForCompleteInput(@NonNull Context context, String projectId, int activitySourceFromInfo);

    /**
     * activity创建intent，需要启动编辑跟拍页面
     *
     * @param context
     * @param projectId              项目id
     * @param activitySourceFromInfo 页面来源
     */
    Intent createIntentForCompleteInputCostar(@NonNull Context context, String projectId, int activitySourceFromInfo);

    /**
     * 页面来源为 编辑页面
     *
     * @param projectId
     * @param activitySourceFromInfo
     * @return
     */
    Intent createIntentForBackFromEdit(@NonNull Context context, String projectId, int activitySourceFromInfo);

    /**
     * 页面来源为 编辑跟拍页面
     *
     * @param projectId
     * @param activitySourceFromInfo
     * @return
     */
    Intent createIntentForBackFromEditCostar(@NonNull Context context, String projectId, int activitySourceFromInfo);
}
