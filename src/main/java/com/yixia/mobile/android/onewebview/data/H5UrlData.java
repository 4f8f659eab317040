/*
 * Page settings used when opening a url: an optional set of registered title-bar actions, flags
 * for the back button, hiding the title bar and hiding the loading view, a heart-check value, a
 * timeout, and a z-index with size and position. Unlike H5ResizeData, every field has a setter.
 * Width, height, left and top have setters but no getters in this class.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * 页面参数: 标题栏, 加载框, 心跳检测, 超时, 位置
 */
public class H5UrlData {
    /**
     * Null until set; it holds the title-bar names and actions that the page registered.
     */
    private H5RegActionData actionData;
    /**
     * All three flags default to false, so a fresh instance has them off until set.
     */
    private boolean hasBack;
    private boolean noTitle;
    private boolean noLoading;
    /**
     * checkHeart and timeout are plain ints with no unit given here; both are 0 when never set.
     */
    private int checkHeart;
    private int timeout;
    /**
     * The z-index is a string, as it is in H5ResizeData and H5DelViewData.
     */
    private String zindex;
    private int width;
    private int height;
    private int left;
    private int top;

    public H5RegActionData getActionData() {
        return actionData;
    }

    public void setActionData(H5RegActionData actionData) {
        this.actionData = actionData;
    }

    public boolean isHasBack() {
        return hasBack;
    }

    public void setHasBack(boolean hasBack) {
        this.hasBack = hasBack;
    }

    public boolean isNoTitle() {
        return noTitle;
    }

    public void setNoTitle(boolean noTitle) {
        this.noTitle = noTitle;
    }

    public boolean isNoLoading() {
        return noLoading;
    }

    public void setNoLoading(boolean noLoading) {
        this.noLoading = noLoading;
    }

    public int getCheckHeart() {
        return checkHeart;
    }

    public void setCheckHeart(int checkHeart) {
        this.checkHeart = checkHeart;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getZindex() {
        return zindex;
    }

    public void setZindex(String zindex) {
        this.zindex = zindex;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
