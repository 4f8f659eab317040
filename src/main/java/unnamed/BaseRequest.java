/*
 * Gives old-framework requests two ways to run. prepare wraps a two-method Listener as the SX
 * request listener before execute. startRequest posts a multipart form on its own thread through
 * one shared OkHttp client, then moves back to the main thread. There, a body that arrived goes to
 * processResult, followed by onRequestFinish and the callback's onFinish.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request of the old framework. As an SX request it is prepared with a Listener and run with
 * execute(). The web view's requests post their parameters and files to getRequestUrl() through
 * startRequest: the reply body goes to processResult, then onRequestFinish runs on the main
 * thread.
 */
public abstract class BaseRequest extends SXBaseDataRequest {

    /**
     * One client serves every request of every subclass, so OkHttp's connection pool and threads
     * are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Listener {
        void onRequest(BaseRequest request);

        void onResponse(BaseRequest request, SXRequestResult result);
    }

    /**
     * The listener receives this BaseRequest rather than the SX request passed to the wrapped
     * callbacks. Returning this lets execute be chained.
     */
    public BaseRequest prepare(final Listener listener, Map<String, String> params) {
        setupWithListener(new SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
                listener.onRequest(BaseRequest.this);
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
                listener.onResponse(BaseRequest.this, result);
            }
        }, params);
        return this;
    }

    /** Receives the reply body of startRequest. */
    public void processResult(String resultData) {
    }

    /** Runs on the main thread after processResult, or alone when the request failed. */
    protected void onRequestFinish() {
    }

    /** Posts params and the files named in uploadFiles (field name to path) as multipart form. */
    protected void startRequest(final Map<String, String> params, final Map<String, String> uploadFiles,
                                final RequestCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        long total = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (uploadFiles != null) {
            for (Map.Entry<String, String> entry : uploadFiles.entrySet()) {
                File file = new File(entry.getValue());
                // total sums the files' byte lengths, and File.length gives 0 for a missing file.
                // For example, files of 1,000 and 2,500 bytes give 3,500.
                total += file.length();
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        // With no params and no files, an empty body is posted, because OkHttp cannot build a
        // multipart body with no parts.
        boolean empty = (params == null || params.isEmpty()) && (uploadFiles == null || uploadFiles.isEmpty());
        RequestBody body = empty ? RequestBody.create(null, new byte[0]) : builder.build();
        final Request request = new Request.Builder().url(getRequestUrl()).post(body).build();
        final long totalSize = total;
        if (callback != null) {
            // The total is reported on the caller's thread, before the network thread starts.
            callback.onTotalSize(totalSize);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try (Response response = CLIENT.newCall(request).execute()) {
                    // A non-2xx reply or a missing body leaves body null, the same as a network
                    // error.
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                } catch (Exception e) {
                    Logger.log("request " + request.url() + " failed: " + e);
                }
                final String result = body;
                // Posting to the main looper makes processResult, onRequestFinish and the callback
                // run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (callback != null) {
                                // Progress is reported once, with the full total, and only after a
                                // body arrived.
                                callback.onProgressChanged(totalSize);
                            }
                            processResult(result);
                        }
                        // onRequestFinish runs whether or not a body came. onFinish then gets true
                        // only when a body was read.
                        onRequestFinish();
                        if (callback != null) {
                            callback.onFinish(result != null);
                        }
                    }
                });
            }
        }).start();
    }
}
