/*
 * Attaches a JSON Content-Type and the current access token to each request. Except for the
 * token-refresh endpoint, it checks a textual response against UserSession's expiry rule. On
 * expiry it refreshes synchronously through refreshToken and resends the original request once
 * with the new token. refreshToken stores the new token on success; otherwise it clears the
 * session and posts tokenExpire. UTF_8 and isPlainText are package-private so SignInterceptor can
 * reuse them.
 */
package com.zalvovel.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okio.Buffer;
import okio.BufferedSource;

import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.http.HttpResult;
import com.yixia.xiaokaxiu.util.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 添加 accessToken，Token 过期时刷新后重新请求
 */

public class TokenInterceptor implements Interceptor {
    static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Read once, before proceeding, so the first attempt uses whatever token UserSession holds
        // at that moment.
        String accessToken = UserSession.Companion.getInstance().getAccessToken();

        Request.Builder request = chain.request().newBuilder();
        request.header("Content-Type", "application/json; charset=UTF-8");
        request.header("X-Access-Token", accessToken);

        String url = chain.request().url().toString();
        Response response = chain.proceed(request.build()); // 添加 accessToken 后执行请求

        // 若 Token 无效则刷新后重新请求
        boolean shouldRefresh = !url.contains("/api/v1/auth/accessToken"); // 刷新 Token 接口不进行判断
        if (shouldRefresh) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                long contentLength = responseBody.contentLength();
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF_8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF_8);
                    } catch (UnsupportedCharsetException e) {
                        return response;
                    }
                }

                if (!isPlainText(buffer)) {
                    return response;
                }

                if (contentLength != 0 && charset != null) {
                    String body = buffer.clone().readString(charset);
                    // 判断 Token 是否过期
                    if (isTokenExpired(body)) {
                        // refreshToken runs inside this intercept call and blocks it; any
                        // IOException it throws propagates out of intercept.
                        String newAccessToken = refreshToken(); // 刷新AccessToken
                        Logger.debug("Token过期，获取新的token值 -> " + newAccessToken);
                        // refreshToken returns an empty token on every failure path, and in that
                        // case the first response is returned. The resend starts from
                        // chain.request(), and its response is returned without another check, so
                        // at most one retry happens.
                        if (!TextUtils.isEmpty(newAccessToken)) { // 使用新的 accessToken 重新请求数据
                            return chain.proceed(chain.request().newBuilder().header("X-Access-Token", newAccessToken).build());
                        }
                    }
                }
            }
        }

        return response;
    }

    /**
     * 判断 Token 是否过期
     */
    private boolean isTokenExpired(String bodyString) {
        com.alibaba.fastjson.JSONObject json = SignInterceptor.parseJsonObject(bodyString);
        if (json == null) {
            return false;
        }
        // UserSession decides which code values count as expired.
        int result = json.getIntValue("code");
        return UserSession.Companion.getInstance().isTokenExpired(result);
    }

    /**
     * 刷新 Token
     */
    public static String refreshToken() throws IOException {
        // Example: when fetchToken returns code 0 with data holding accessToken, that token is
        // stored and returned. A null result, code -1002 or any other code clears the session,
        // posts tokenExpire, and falls through to return an empty string.
        String refreshToken = UserSession.Companion.getInstance().getRefreshToken();
        HttpResult<String> result = ApiManager.Companion.getInstance().fetchToken(refreshToken);
        if (result != null) {
            if (result.getCode() == 0) {
                com.alibaba.fastjson.JSONObject jsonData = com.alibaba.fastjson.JSON.parseObject(result.getData());
                // 获取新的 Token
                String accessToken = jsonData.getString("accessToken");
                UserSession.Companion.getInstance().setAccessToken(accessToken);
                return accessToken;
            } else if (result.getCode() == -1002) {
                // 清除 Token
                UserSession.Companion.getInstance().clear();
                // 通知 Token 过期
                EventBus.getInstance().post("tokenExpire");
            } else {
                UserSession.Companion.getInstance().clear();

                EventBus.getInstance().post("tokenExpire");
            }
        } else {
            UserSession.Companion.getInstance().clear();

            EventBus.getInstance().post("tokenExpire");
        }
        return "";
    }

    /**
     * 判断 body 开头是否为文本
     */
    static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // byteCount is the smaller of buffer.size() and 64, so at most 64 bytes are copied into
            // prefix.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Reads at most 16 values from prefix.readUtf8CodePoint(), stopping early once
            // prefix.exhausted() is true. A NUL is rejected because it is an ISO control character
            // and not whitespace, while tabs and newlines pass.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
