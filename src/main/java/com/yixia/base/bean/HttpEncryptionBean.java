package com.yixia.base.bean;

/** The result of Encrypt.getInfo: filled by the native library, read by no Java code here. */
public class HttpEncryptionBean {
}
