package com.yixia.entity;

import com.yixia.base.Encrypt;

/** The request's secured data, made by the native Encrypt library. */
public class SecData {

    public static String getSecData(String data) {
        return new Encrypt().getSecData(data, false);
    }
}
