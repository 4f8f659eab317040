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
        if (client == null) {
          client = createClient();
        }
      }
    }
    return client;
  }

  private static OkHttpClient createClient(){
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .b(true)
        .a(true)
        .a(10, TimeUnit.SECONDS)
        .c(true)
        .a(new IOExceptionWrappingInterceptor())
        .b(10, TimeUnit.SECONDS);


    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.a)
        .tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
        .a();

    List<ConnectionSpec> specs = new ArrayList<>();
    specs.add(cs);
    specs.add(ConnectionSpec.b);
    specs.add(ConnectionSpec.c);

    builder.a(specs);
    return builder.a();
  }

}
