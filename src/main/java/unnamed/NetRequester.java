/*
 * Wraps a single form POST made with OkHttp in an RxJava Observable. The call runs on the io
 * scheduler when the Observable is subscribed, and the body string or the failure is delivered on
 * the Android main thread.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to a URL on a background thread and hands the body back on the main thread.
 */
public class NetRequester {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Observable<String> request(final String url, final Map<String, String> params) {
        // fromCallable defers the call until subscription, so each subscription sends its own
        // request.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Entries with a null value are left out of the form, and a null map posts
                        // an empty form.
                        if (e.getValue() != null) {
                            form.add(e.getKey(), e.getValue());
                        }
                    }
                }
                Response response = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
                try {
                    // A non-2xx status becomes an IOException, which reaches the subscriber's
                    // onError. The finally block closes the response on both the success and the
                    // failure path.
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    return response.body().string();
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
