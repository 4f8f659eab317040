/*
 * Appends device, app and user parameters to every request URL, signs the expanded URL, and sends
 * the request with an X-Sign value. It then inspects a textual response for the invalid-timestamp
 * code. When that code appears on the first attempt, it calls syncServerTime and repeats the whole
 * build, sign and send cycle once, so the parameters, time included, are read again. getParams
 * supplies the appended pairs, and sign with signParams computes the signature. buildQuery and
 * getHeaderParams are public static helpers that build related parameter sets.
 */
package com.zalvovel.interceptor;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import okio.Buffer;
import okio.BufferedSource;

import com.zalvovel.base.App;
import com.zalvovel.util.ChannelUtil;
import com.zalvovel.util.NetworkUtil;
import com.zalvovel.util.PrefsUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.ServerTimeSync;
import video.yixia.tv.lab.collection.IpHashUtils;
import video.yixia.tv.lab.location.LocationHelper;
import video.yixia.tv.lab.network.NetworkUtils;
import video.yixia.tv.lab.system.DeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SignInterceptor implements Interceptor {
  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    final Request request = chain.request();
    // When query() on the URL is non-null, the appended parameters begin with &; otherwise they begin
    // with ?.
    String query = request.url().query();

    Response response = null;
    // Set only when a response reports an invalid timestamp. Together with requestCount, it lets
    // the loop run at most twice.
    boolean isSyncRequested= false;
    int requestCount = 0;
    // 请求并判断时间戳是否过期
    do {
      requestCount++;

      StringBuilder appendedQuery = new StringBuilder();
      if (query != null) {
        appendedQuery.append("&");
      } else {
        appendedQuery.append("?");
      }
      // Fetched anew on every pass, so a resend after syncServerTime carries a freshly read time.
      // HashMap iteration order is unspecified, but that does not change the signature because
      // signParams sorts the pairs.
      Map<String, String> params = getParams();
      for (String key : params.keySet()) {
        appendedQuery.append(key);
        appendedQuery.append("=");
        appendedQuery.append(params.get(key));
        appendedQuery.append("&");
      }
      // Drops the trailing &. Example: with query() null and params {a=1, b=2}, the builder holds
      // ?a=1&b=2& and becomes ?a=1&b=2.
      appendedQuery = new StringBuilder(appendedQuery.substring(0, appendedQuery.length() - 1));
      // data is both the text that is signed and the value passed to the builder's url(data) call.
      String data = request.url().toString() + appendedQuery.toString();

      String sign = sign(data);
      // Each method branch passes the X-Sign name with sign and data to the builder. When a body
      // is present, POST, DELETE and PUT each hand it on through a different builder call.
      if ("GET".equals(request.method())) {
        response = chain.proceed(request.newBuilder().header("X-Sign", sign).url(data).get().build());
      } else if ("POST".equals(request.method())) {
        RequestBody body = request.body();
        if (body != null) {
          response = chain.proceed(request.newBuilder().header("X-Sign", sign).url(data).post(body).build());
        } else {
          response = chain.proceed(request.newBuilder().header("X-Sign", sign).url(data).build());
        }
      } else if ("DELETE".equals(request.method())) {
        RequestBody body = request.body();
        if (body != null) {
          response = chain.proceed(
              request.newBuilder().header("X-Sign", sign).url(data).delete(body).build());
        } else {
          response = chain.proceed(request.newBuilder().header("X-Sign", sign).url(data).build());
        }
      } else if ("PUT".equals(request.method())) {
        RequestBody body = request.body();
        if (body != null) {
          response = chain.proceed(request.newBuilder().header("X-Sign", sign).url(data).put(body).build());
        } else {
          response = chain.proceed(request.newBuilder().header("X-Sign", sign).url(data).build());
        }
      }

      // The config endpoint is returned as soon as it is sent, with no body inspection and
      // therefore no time-sync resend.
      if (data.contains("/api/v1/system/config")) {
        return response;
      }

      // 读取响应body判断请求结果
      ResponseBody responseBody = response.body();
      // The body is checked the same way as in TokenInterceptor: the whole body is buffered, the
      // charset is resolved, and only plain text is examined further.
      if (responseBody != null) {
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        // Defaults to UTF-8 and keeps it when the content type names no charset. If resolution
        // throws UnsupportedCharsetException, the response goes back without the time check.
        Charset charset = TokenInterceptor.UTF_8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
          try {
            charset = contentType.charset(TokenInterceptor.UTF_8);
          } catch (UnsupportedCharsetException e) {
            return response;
          }
        }

        // Bodies that TokenInterceptor.isPlainText rejects are returned at once.
        if (!TokenInterceptor.isPlainText(buffer)) {
          return response;
        }

        // Only a length of exactly 0 is skipped, so a body of unknown length (-1) is still read
        // and checked.
        if (contentLength != 0 && charset != null) {
          String body = buffer.clone().readString(charset);
          // 时间戳过期则继续再请求一次（修复时钟后为防止失败不再重试）
          if (isTimeInvalid(body)) {
            Log.e("TimeSync", "时钟同步：开始");
            // syncServerTime runs synchronously inside the interceptor, before the loop condition
            // decides whether to resend.
            ApiManager.Companion.getInstance().syncServerTime();
            isSyncRequested = true;
            Log.e("TimeSync", "时钟同步：完成");
          }
        }
      }
    } while (requestCount == 1 && isSyncRequested);

    // Reached after one pass when no sync was requested, or after the second pass whatever its
    // body says; the second response is never checked for another resend.
    return response;
  }

  /**
   * Joins the getParams pairs as key=value& without any leading separator, writing null values as
   * empty strings, then cuts the final &. Example: {a=1, b=null} gives a=1&b=, in map iteration
   * order.
   */
  public static String buildQuery() {
    StringBuilder queryBuilder = new StringBuilder();
    for (Map.Entry<String, String> entry : getParams().entrySet()) {
      queryBuilder.append(entry.getKey());
      queryBuilder.append("=");
      queryBuilder.append(entry.getValue() == null ? "" : entry.getValue());
      queryBuilder.append("&");
    }
    return queryBuilder.substring(0, queryBuilder.length() - 1);
  }

  /**
   * Returns a new map on every call. Most values pass through urlEncode, so a null value becomes
   * an empty string. abId, time, reqIp, fudid, pcId and the fixed versionCode go in as returned.
   */
  public static Map<String, String> getParams() {
    Map<String, String> headerParams = new HashMap<>();
    headerParams.put("plat", urlEncode("android"));
    headerParams.put("osVersion", urlEncode(Build.VERSION.RELEASE));

    headerParams.put("appName", urlEncode("myshow"));
    headerParams.put("appVersion", urlEncode("3.0.4"));
    headerParams.put("versionCode", String.valueOf(280000));

    headerParams.put("packageName", urlEncode("com.example.app"));

    // Preference lookups default to an empty string; carrier instead falls back to the
    // operator_unknown string resource.
    headerParams.put("imei",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"imei","")));

    headerParams.put("facturer", urlEncode(Build.MANUFACTURER));
    headerParams.put("model", urlEncode(Build.MODEL));

    headerParams.put("brand", urlEncode(Build.BRAND));

    headerParams.put("net",urlEncode(NetworkUtil.getNetworkType(App.getAppContext())));
    headerParams.put("carrier",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"imsi",App.getAppContext().getResources().getString(R.string.operator_unknown))));

    headerParams.put("abId", AppPreferences.getAbId());
    headerParams.put("udid",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"udid","")));

    headerParams.put("userId", urlEncode(UserSession.Companion.getInstance().getUserId()));

    headerParams.put("lat",urlEncode(PrefsUtil.getString(App.getAppContext(),"latitude","")));
    headerParams.put("lng",urlEncode(PrefsUtil.getString(App.getAppContext(),"longitude","")));


    // time comes from ServerTimeSync.getServerTimeSeconds and is read at the moment the map is
    // built.
    headerParams.put("time", String.valueOf(ServerTimeSync.getServerTimeSeconds()));
    headerParams.put("reqIp", DeviceInfo.getIp());
    headerParams.put("fudid", AppPreferences.getFudid());

    headerParams.put("pcId", ChannelUtil.getNoReleaseChannel(App.getAppContext()));

    return headerParams;
  }

  /**
   * Builds a separate map whose keys begin with an underscore and that holds more device, display
   * and permission details than getParams. Every value is read fresh on each call.
   */
  public static Map<String, String> getHeaderParams() {
    Map<String, String> headerParams = new HashMap<>();
    headerParams.put("_plat", urlEncode("android"));
    headerParams.put("_vOs", urlEncode(Build.VERSION.RELEASE));
    headerParams.put("_pcId", ChannelUtil.getNoReleaseChannel(App.getAppContext()));
    headerParams.put("_pcId2", ChannelUtil.getChannel(App.getAppContext()));
    headerParams.put("_vName", urlEncode("3.0.4"));
    headerParams.put("_vApp", String.valueOf(280000));
    headerParams.put("_appName", DeviceInfo.getAppName(App.getAppContext()));
    headerParams.put("_pName", urlEncode("com.example.app"));

    headerParams.put("_devid",
        com.zalvovel.global.DeviceInfo.getUniqueId(App.getAppContext()));
    headerParams.put("_mac",
        com.zalvovel.global.DeviceInfo.getMacAddress(App.getAppContext()));
    headerParams.put("_imei",
        DeviceInfo.getDeviceIdOrAndroidId(App.getAppContext()));
    headerParams.put("_imei2",
        DeviceInfo.getDeviceId(App.getAppContext()));

    headerParams.put("_udid",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"udid","")));

    headerParams.put("_model", urlEncode(Build.MODEL));
    headerParams.put("_facturer", urlEncode(Build.MANUFACTURER));
    headerParams.put("_brand", urlEncode(Build.BRAND));
    headerParams.put("_resolution", com.zalvovel.global.DeviceInfo.getResolution());
    headerParams.put("_density",
        DeviceInfo.getDensity(App.getAppContext()));
    headerParams.put("_dpi", DeviceInfo.getDensityDpi(App.getAppContext()));

    headerParams.put("_net",
        NetworkUtils.getNetworkTypeName(App.getAppContext()));
    headerParams.put("_carrier",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"imsi",App.getAppContext().getResources().getString(R.string.operator_unknown))));

    headerParams.put("_abId", AppPreferences.getAbId());
    headerParams.put("_userId", urlEncode(UserSession.Companion.getInstance().getUserId()));

    headerParams.put("_lac", String.valueOf(LocationHelper.getInstance().getInvalidValue()));
    headerParams.put("_latitude",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"latitude","")));
    headerParams.put("_longitude",
        urlEncode(PrefsUtil.getString(App.getAppContext(),"longitude","")));
    // _uid is always the empty string.
    headerParams.put("_uid", "");

    headerParams.put("_cpuId", com.zalvovel.global.DeviceInfo.getHardwareInfo());

    headerParams.put("_cpu",
        DeviceInfo.getCpuAbi());

    headerParams.put("_androidID", DeviceInfo.getAndroidId(App.getAppContext()));

    headerParams.put("_umengId", com.zalvovel.global.DeviceInfo.getUmengId());

    headerParams.put("_t", String.valueOf(ServerTimeSync.getServerTimeSeconds()));
    headerParams.put("_reqIp", DeviceInfo.getIp());
    headerParams.put("_fudid", AppPreferences.getFudid());

    boolean permission = DeviceInfo.hasPermission(App.getAppContext(), "android.permission.READ_PHONE_STATE");
    // Each permission check becomes 1 when hasPermission is true and 0 otherwise; _sSuOppo is
    // fixed at 0.
    headerParams.put("_rpsper", permission ? "1" : "0");
    headerParams.put("_wesper",
        DeviceInfo.hasPermission(App.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE") ? "1"
            : "0");
    headerParams.put("_sSuOppo", "0");

    return headerParams;
  }

  /**
   * Null becomes an empty string; other text is form-encoded as UTF-8, so a b&c gives a+b%26c. If
   * UTF-8 were unsupported, the stack trace is printed and the text is returned unencoded.
   */
  public static String urlEncode(final String data) {
    if (data == null) {
      return "";
    } else {
      try {
        return URLEncoder.encode(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

    }
    return data;
  }

  public static String sign(String data) {
    // The secret is chosen by AppPreferences.isTestEvn(), so the test and non-test environments
    // sign with different secret strings.
    if (AppPreferences.isTestEvn()) {
      return signParams("YOUR_TEST_SIGN_SECRET", data);
    }
      return signParams("YOUR_SIGN_SECRET", data);
  }

  private static String signParams(String secretKey, String data) {
    try {
      // The whole text is URL-decoded before it is split. If decoding throws, the stack trace is
      // printed and the undecoded text is used.
      data = URLDecoder.decode(data, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Takes everything after the first ?. With no ?, indexOf gives -1, the start index becomes 0,
    // and the whole text is kept.
    String query = data.substring(data.indexOf("?") + 1);
    String[] queryParams = query.split("&");
    // Sorting makes the signature independent of parameter order. Example: ...?b=2&a=1 becomes
    // a=1&b=2 and is hashed as secret&a=1&b=2.
    Arrays.sort(queryParams);
    StringBuilder buffer = new StringBuilder();
    for (String param : queryParams) {
      buffer.append(param);
      buffer.append("&");
    }
    // Removes the final & that the loop appends.
    buffer.delete(buffer.length() - 1, buffer.length());
    String signStr = secretKey + "&" + buffer;
    // IpHashUtils.hash receives the secret, an &, and the sorted pairs.
    return IpHashUtils.hash(signStr);
  }


  /**
   * 判断时间戳是否过期
   */
  private boolean isTimeInvalid(String bodyString) {
    // True only when the value returned for code equals -1111; intercept uses this result to start
    // a time sync.
    com.alibaba.fastjson.JSONObject json = parseJsonObject(bodyString);
    if (json == null) {
      return false;
    }
    int result = json.getIntValue("code");
    return -1111 == result;
  }

  /**
   * The body as a JSON object, or null for an empty body or one that is no JSON object (an HTML
   * page, a plain message). TokenInterceptor reads its code the same way.
   */
  static com.alibaba.fastjson.JSONObject parseJsonObject(String bodyString) {
    try {
      return com.alibaba.fastjson.JSON.parseObject(bodyString);
    } catch (RuntimeException e) {
      return null;
    }
  }
}
