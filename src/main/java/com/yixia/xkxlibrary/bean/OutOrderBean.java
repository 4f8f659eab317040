package com.yixia.xkxlibrary.bean;

/** The answer to a withdrawal order: result 1 when it was placed, and the server's message. */
public class OutOrderBean {
    private int result;
    private String msg;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
}
