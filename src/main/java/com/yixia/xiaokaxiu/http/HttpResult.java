/*
 * A generic reply envelope whose payload type T is chosen by the caller. The setters let a reply
 * be built by hand as well as read, and isOk is the success test.
 */
package com.yixia.xiaokaxiu.http;

/**
 * The server's reply envelope: {code, message, data}. Code 0 means the request succeeded.
 */
public class HttpResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Any nonzero code, whether negative or positive, counts as a failure.
     */
    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
