/*
 * Singleton that builds one HTTP client with user-agent, sign and token interceptors, then creates
 * the ApiService bound to the API base URL. The client builder and createService are public, so
 * other callers can build services with their own clients and base URLs.
 */
package com.zalvovel.net;

import c.a.a.h;
import c.n;

import com.zalvovel.converter.GsonConverterFactory;
import com.zalvovel.converter.StringConverterFactory;
import com.zalvovel.interceptor.SignInterceptor;
import com.zalvovel.interceptor.TokenInterceptor;
import com.zalvovel.interceptor.UserAgentInterceptor;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.util.JsonHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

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

  private x httpClient;

  public x.a_2 createClientBuilder() {
    x.a_2 builder = new x.a_2();
    // Three settings on the builder are each given 120 seconds.
    builder
        .b(120L, TimeUnit.SECONDS)
        .a(120L, TimeUnit.SECONDS)
        .c(120L, TimeUnit.SECONDS);
    return builder;
  }

  public <T> T createService(String baseUrl, x httpClient, Class<T> serviceName) {
    n.a_2 adapter = new n.a_2();
    adapter
        .a(baseUrl)
        .a(StringConverterFactory.create())
        .a(GsonConverterFactory.create(JsonHelper.getGson()))
        .a(h.a())
        .a(httpClient);
    return adapter.a().a(serviceName);
  }

  private void initApi() {
    // Interceptors are added in this order: user agent, then signing, then token.
    x.a_2 httpClientBuilder = this.createClientBuilder();
    httpClientBuilder.a(new UserAgentInterceptor());
    httpClientBuilder.a(new SignInterceptor());
    httpClientBuilder.a(new TokenInterceptor());
    this.httpClient = httpClientBuilder.a();
    // The service is created after the client is built, because the client is passed into it.
    this.apiService = this.createService(ServerUrls.getApiBaseUrl(), this.httpClient, ApiService.class);
  }

  public ApiService getApiService() {
    return this.apiService;
  }
}
