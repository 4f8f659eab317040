package com.yixia.xiaokaxiu.publishlivelibrary.bean;

/** The server's check of the credit SDK's signed result: flag 1 when the member is verified. */
public class AuthenVerifyBean {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
