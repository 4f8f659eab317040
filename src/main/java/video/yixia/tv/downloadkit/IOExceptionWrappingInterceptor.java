/*
 * OkHttp interceptor, added to the shared client in OkHttpClientProvider, that passes each request
 * on unchanged but rethrows any failure as an IOException.
 */
package video.yixia.tv.downloadkit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class IOExceptionWrappingInterceptor implements Interceptor {

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    try {
      Request request = chain.request();
      return chain.proceed(request);
    } catch (Throwable e) {
      if (e instanceof IOException) {
        throw (IOException) e;
      }
      // Runtime exceptions and errors are wrapped so that callers of Call.execute only have to
      // catch IOException.
      throw new IOException(e);
    }
  }
}
