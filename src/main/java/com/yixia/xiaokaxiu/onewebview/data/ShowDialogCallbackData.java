/*
 * Reply payload that adds an int btn field to the base context; this class enforces no range on
 * it.
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 显示Dialog回调数据
 */
public class ShowDialogCallbackData extends BaseCallbackData {
    public int getBtn() {
        return btn;
    }

    public void setBtn(int btn) {
        this.btn = btn;
    }

    private int btn;


}
