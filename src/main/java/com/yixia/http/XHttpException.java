package com.yixia.http;

/** A request that could not be sent. */
public class XHttpException extends Exception {
    public XHttpException(String message) {
        super(message);
    }
}
