package com.yixia.upload;

/** What the uploader logs about one request. */
public class UploadLogHelper {

    public static class RequestInfo {
        public String url;
        public int httpCode;
        public long timeSpent;
        /** Extra "&key=value" pairs. */
        public String extra;
    }
}
