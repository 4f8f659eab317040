/*
 * Sends form-encoded POST requests to the API host and returns the response text. addVideo names
 * the endpoint and lays out its fields as alternating key and value strings; post joins them into
 * the request body, sends it and reads the whole reply as UTF-8. A status other than 200 gives
 * null, while connection and I/O errors are thrown to the caller.
 */
package com.yixia.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The first generation's API client: posts form requests and answers the response body. */
public class HttpApiYiXiaV {
    /** The API host; a setting points it elsewhere. */
    public static String API_BASE = "http://api.example/xkx/";

    private final Context context;

    public HttpApiYiXiaV(Context context) {
        this.context = context;
    }

    /** Adds an uploaded video to the user's list; answers the JSON body, or null on a failed request. */
    public String addVideo(String secData, String appId, String title, String linkUrl, String voiceId,
            String cover, String scid) throws Exception {
        return post("addVideo", "secdata", secData, "appid", appId, "title", title, "linkurl", linkUrl,
                "voiceid", voiceId, "cover", cover, "scid", scid);
    }

    /**
     * pairs alternate key and value: a trailing key with no value is skipped, and a null value is
     * sent as an empty field, so addVideo with a null title sends "...&title=&linkurl=...".
     */
    private String post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
        // API_BASE is read on each call, so a changed host applies from the next request on.
        HttpURLConnection conn = (HttpURLConnection) new URL(API_BASE + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs on every path, including the null return and thrown errors, so the connection
            // is always released.
            conn.disconnect();
        }
    }
}
