package com.lorleria.mvpowerui.publish.external_impl;

import android.app.Activity;

/**
 * PreviewActivity的拦截器
 *
 */
public interface MVUPreviewActivityInterceptor {
    /**
     * 页面onCreate开始时的拦截
     *
     * @param activity
     * @return true 表示拦截activity的后续执行
     */
    boolean onInterceptCreate(Activity activity);

    /**
     * 页面销毁时的拦截
     *
     * @param activity
     */
    void onInterceptDestroy(Activity activity);
}
