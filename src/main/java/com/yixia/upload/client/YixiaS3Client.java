package com.yixia.upload.client;

/** The upload client's settings: the operating system it names in its requests. */
public class YixiaS3Client {
    private static String sOs = "android";

    public static void setOs(String os) {
        sOs = os;
    }

    public static String getOs() {
        return sOs;
    }
}
