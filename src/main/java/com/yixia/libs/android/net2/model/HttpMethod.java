package com.yixia.libs.android.net2.model;

/** The HTTP method of a request. */
public enum HttpMethod {
    GET, POST
}
