/*
 * Lazily builds one shared OkHttpClient and hands it out. The client follows redirects, retries
 * connection failures, uses 10-second connect and read timeouts, and routes calls through
 * IOExceptionWrappingInterceptor.
 */
package video.yixia.tv.downloadkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class OkHttpClientProvider {

  private static OkHttpClient client;

  public static OkHttpClient getClient(){
    if(client == null){
      synchronized (OkHttpClientProvider.class) {
        // Checked again inside the class lock so that a thread which waited for the lock does not
        // build a second client.
        if (client == null) {
          client = createClient();
        }
      }
    }
    return client;
  }

  private static OkHttpClient createClient(){
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .connectTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(new IOExceptionWrappingInterceptor())
        .readTimeout(10, TimeUnit.SECONDS);


    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
        .build();

    // For https, OkHttp tries the TLS specs in list order, first the modern spec limited to TLS
    // 1.1 and 1.2, then the compatible one. CLEARTEXT is listed so that plain http URLs are
    // accepted.
    List<ConnectionSpec> specs = new ArrayList<>();
    specs.add(cs);
    specs.add(ConnectionSpec.COMPATIBLE_TLS);
    specs.add(ConnectionSpec.CLEARTEXT);

    builder.connectionSpecs(specs);
    return builder.build();
  }

}
