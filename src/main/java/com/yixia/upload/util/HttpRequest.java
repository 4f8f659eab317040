package com.yixia.upload.util;

import java.io.IOException;
import java.net.HttpURLConnection;

/** One HTTP exchange of the uploader: its connection, whose status code the result reads. */
public class HttpRequest {
    private final HttpURLConnection connection;

    public HttpRequest(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** The HTTP status code, -1 when there is no answer. */
    public int getResponseCode() {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }
}
