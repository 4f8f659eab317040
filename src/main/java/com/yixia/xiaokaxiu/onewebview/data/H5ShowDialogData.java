/*
 * Holds a page request for a dialog: its title, content and the labels of the cancel and confirm
 * buttons. The fields are filled when the request is parsed.
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 显示Dialog实体类
 */
public class H5ShowDialogData extends H5BaseData {
    String title;
    String content;
    String cancelText;
    String confirmText;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
