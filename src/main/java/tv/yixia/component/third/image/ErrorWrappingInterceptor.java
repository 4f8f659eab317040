/*
 * OkHttp interceptor that passes each request on unchanged and makes sure intercept can fail only
 * with the IOException its signature declares.
 */
package tv.yixia.component.third.image;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ErrorWrappingInterceptor implements Interceptor {
    // Any non-IO failure is rethrown as an IOException.
    @Override // okhttp3.Interceptor
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Throwable throwable) {
            // IOExceptions are rethrown as they are; anything else caught here, Errors included,
            // becomes the cause of a new IOException.
            if (throwable instanceof IOException) {
                throw throwable;
            }
            throw new IOException(throwable);
        }
    }
}
