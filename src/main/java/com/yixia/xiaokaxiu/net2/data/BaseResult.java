package com.yixia.xiaokaxiu.net2.data;

import java.io.Serializable;

/** The envelope of an old API answer: result (1 = success) and msg. */
public class BaseResult implements Serializable {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
