/*
 * Singleton that builds one HTTP client with user-agent, sign and token interceptors, then creates
 * the ApiService bound to the API base URL. The client builder and createService are public, so
 * other callers can build services with their own clients and base URLs.
 */
package com.zalvovel.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.zalvovel.converter.GsonConverterFactory;
import com.zalvovel.converter.StringConverterFactory;
import com.zalvovel.interceptor.SignInterceptor;
import com.zalvovel.interceptor.TokenInterceptor;
import com.zalvovel.interceptor.UserAgentInterceptor;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.util.JsonHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * apiClient
 *
 */
public class ApiClient {


  private ApiService apiService;

  private ApiClient() {

    initApi();
  }

  private static final class InstanceHolder {
    /**
     * The holder is initialized on the first getInstance call, which runs initApi exactly once.
     */
    private static ApiClient INSTANCE = new ApiClient();
  }

  public static ApiClient getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private OkHttpClient httpClient;

  public OkHttpClient.Builder createClientBuilder() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Three settings on the builder are each given 120 seconds.
    builder
        .readTimeout(120L, TimeUnit.SECONDS)
        .connectTimeout(120L, TimeUnit.SECONDS)
        .writeTimeout(120L, TimeUnit.SECONDS);
    return builder;
  }

  public <T> T createService(String baseUrl, OkHttpClient httpClient, Class<T> serviceClass) {
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder
        .baseUrl(baseUrl)
        .addConverterFactory(StringConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(JsonHelper.getGson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(httpClient);
    return retrofitBuilder.build().create(serviceClass);
  }

  private void initApi() {
    // Interceptors are added in this order: user agent, then signing, then token.
    OkHttpClient.Builder httpClientBuilder = this.createClientBuilder();
    httpClientBuilder.addInterceptor(new UserAgentInterceptor());
    httpClientBuilder.addInterceptor(new SignInterceptor());
    httpClientBuilder.addInterceptor(new TokenInterceptor());
    this.httpClient = httpClientBuilder.build();
    // The service is created after the client is built, because the client is passed into it.
    this.apiService = this.createService(ServerUrls.getApiBaseUrl(), this.httpClient, ApiService.class);
  }

  public ApiService getApiService() {
    return this.apiService;
  }
}
