package com.lorleria.mvpowerui.publish.external_impl;

import android.support.v4.app.Fragment;

/**
 * 编辑页面(包括跟播)的配套支持
 */
public interface MVUEditActivityAccessorySupport {

    /**
     * 创建特效Tab的over lap 扩展fragment
     *
     * @return
     */
    public Fragment createOverlapFragment();
}
