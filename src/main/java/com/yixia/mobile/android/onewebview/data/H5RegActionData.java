/*
 * Holds the labels and action strings that a page registers for the left, title and right slots of
 * the native title bar, plus the back button's action.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * H5注册的原生按钮: 标题栏左、中、右的文字与事件, 返回键事件
 */
public class H5RegActionData {
    /**
     * No setter or constructor writes these fields, so they stay null unless filled by reflection,
     * as Gson does.
     */
    private String leftName;
    private String leftAction;
    private String titleName;
    private String titleAction;
    private String rightName;
    private String rightAction;
    private String backBtnAction;

    public String getLeftName() {
        return leftName;
    }

    public String getLeftAction() {
        return leftAction;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTitleAction() {
        return titleAction;
    }

    public String getRightName() {
        return rightName;
    }

    public String getRightAction() {
        return rightAction;
    }

    public String getBackBtnAction() {
        return backBtnAction;
    }
}
