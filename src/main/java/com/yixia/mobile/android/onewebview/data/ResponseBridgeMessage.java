/*
 * Generic reply to a page, with a string code, a message and a typed data payload that stays null
 * unless set.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * 原生回传给H5的数据: code, msg, data
 */
public class ResponseBridgeMessage<T> {
    private String code;
    private String msg;
    private T data;

    public ResponseBridgeMessage() {
    }

    /**
     * The arguments come in the order message then code, the reverse of the field order, and data
     * is left null; swapping the arguments swaps the two values.
     */
    public ResponseBridgeMessage(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
