/*
 * The one OkHttp client that every upload request goes through, built on first use.
 */
package bb.yixia.tv.kit.upload.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static class SingleHolder {
        static OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getClient() {
        return SingleHolder.client;
    }
}
