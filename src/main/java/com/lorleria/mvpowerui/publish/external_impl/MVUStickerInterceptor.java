package com.lorleria.mvpowerui.publish.external_impl;

import com.lorleria.mvpowerui.publish.MVUStickerCategoryInfo;

/**
 * 贴纸分类拦截器
 */
public interface MVUStickerInterceptor {
    /**
     * 判断是否是应该显示的category分类
     *
     * @param categoryInfo
     * @return true：表示要显示该分类，false表示不可显示
     */
    boolean isValidStickerCategory(MVUStickerCategoryInfo categoryInfo);
}
