/*
 * Builds an OkHttpClient whose TLS socket factory comes from an SSLContext set up with the
 * platform's default trust managers, and which carries an ErrorWrappingInterceptor. Any exception
 * during setup is rethrown as an unchecked RuntimeException, so callers such as BbAppGlideModule
 * need no try block.
 */
package tv.yixia.component.third.image;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {
    public static OkHttpClient createUnsafeOkHttpClient() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext instance = SSLContext.getInstance("SSL");
            instance.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = instance.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The first trust manager is cast to X509TrustManager; an empty array or an entry of
            // another type throws, and that exception is caught below and rethrown as a
            // RuntimeException.
            builder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);
            builder.retryOnConnectionFailure(true).addInterceptor(new ErrorWrappingInterceptor());
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
