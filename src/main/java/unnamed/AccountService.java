/*
 * Wraps the app's account API behind one shared instance. Each public method turns a bean into a
 * JSON body of named values and passes it to call. call sends the body asynchronously through one
 * OkHttp client, reads the {code, message, data} envelope, renames the data's fields with toBean
 * and parses the bean type it was asked for. Every outcome (network error, API error, parse error
 * or success) goes through answer, which reports on the main thread. A login answer also stores
 * the raw data in the app's UserSession.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.account.bean.YXAccountInfoBean;
import com.yixia.account.bean.YXBindPhoneBean;
import com.yixia.account.bean.YXPasswordLoginBean;
import com.yixia.account.bean.YXRegistBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.YXSmsCodeLoginBean;
import com.yixia.account.bean.YXSocialBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountDetailBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.zalvovel.interceptor.SignInterceptor;
import com.zalvovel.interceptor.TokenInterceptor;
import com.zalvovel.interceptor.UserAgentInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The account service of the previous screens: sends codes, logs in, registers, binds and reads
 * accounts through the app's API ({code, message, data} answers, code 0 = success), and answers
 * each call on the main thread with onSuccess or onFailure, then onComplete.
 */
public class AccountService {

    /**
     * This is the one instance every caller shares, so they all use the same client, handler and
     * Gson.
     */
    private static final AccountService INSTANCE = new AccountService();
    /**
     * This is the content type of every request body, because Gson output is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * These are the API's "type" values for a third-party account, sent by socialBody and
     * unbindSocial.
     */
    private static final String TYPE_WEIBO = "1";
    private static final String TYPE_WECHAT = "2";
    private static final String TYPE_QQ = "3";

    /**
     * The client is built once, and the three interceptors run on each request in the order they
     * are added.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new UserAgentInterceptor())
            .addInterceptor(new SignInterceptor())
            .addInterceptor(new TokenInterceptor())
            .build();
    /**
     * Callbacks are posted to the main looper, because OkHttp calls back on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    /**
     * This asks for a code of type "login"; sendSms sends exactly the same request.
     */
    public void sendSmsCode(YXSmsBean bean, ApiCallback.ApiCallbackListener listener) {
        sendCode(bean, "login", listener);
    }

    public void sendSms(YXSmsBean bean, ApiCallback.ApiCallbackListener listener) {
        sendCode(bean, "login", listener);
    }

    /**
     * This is the same request as sendSmsCode, but with type "bind".
     */
    public void sendVerifySmsCode(YXSmsBean bean, ApiCallback.ApiCallbackListener listener) {
        sendCode(bean, "bind", listener);
    }

    /**
     * Registers the phone by logging in with its SMS code (the API creates the account on a first
     * code login); the answer is marked as a first login.
     */
    public void register(YXRegistBean bean, final ApiCallback.ApiCallbackListener listener) {
        // This uses the same endpoint as smsCodeLogin and also sends the password.
        Map<String, Object> body = phoneBody(bean.getPhone(), bean.getCountryCode());
        body.put("verifyCode", bean.getCode());
        body.put("password", bean.getPassword());
        call("POST", "/api/v1/auth/login/phone/verify", body, YXLoginBean.class, new ApiCallback.ApiCallbackListener<YXLoginBean>() {
            @Override
            public void onSuccess(YXLoginBean login) {
                // The bean is marked after parsing, so it reads as a first login whatever
                // openLoginFirst value toBean copied from the server.
                login.setOpenLoginFirst(1);
                listener.onSuccess(login);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures and completion pass straight through, so the caller still gets
                // onComplete after either outcome.
                listener.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }
        });
    }

    /**
     * This is a PUT with the new password and the code, and the answer is parsed as a login bean.
     */
    public void findPassword(YXRegistBean bean, ApiCallback.ApiCallbackListener listener) {
        Map<String, Object> body = phoneBody(bean.getPhone(), bean.getCountryCode());
        body.put("password", bean.getPassword());
        body.put("verifyCode", bean.getCode());
        call("PUT", "/api/v1/auth/login/forgetPassword", body, YXLoginBean.class, listener);
    }

    public void login(YXPasswordLoginBean bean, ApiCallback.ApiCallbackListener listener) {
        Map<String, Object> body = phoneBody(bean.getPhone(), bean.getCountryCode());
        body.put("password", bean.getPassword());
        // The captcha fields are added only when a captcha is set; the token goes with it as it
        // stands.
        if (bean.getCaptcha() != null) {
            body.put("captcha", bean.getCaptcha());
            body.put("captchaToken", bean.getCaptchaToken());
        }
        call("POST", "/api/v1/auth/login/phone", body, YXLoginBean.class, listener);
    }

    public void passwordLogin(YXPasswordLoginBean bean, ApiCallback.Listener listener) {
        // This delegates to login, so it uses the same body and endpoint.
        login(bean, listener);
    }

    public void smsCodeLogin(YXSmsCodeLoginBean bean, ApiCallback.Listener listener) {
        Map<String, Object> body = phoneBody(bean.getPhone(), bean.getCountryCode());
        body.put("verifyCode", bean.getCode());
        call("POST", "/api/v1/auth/login/phone/verify", body, YXLoginBean.class, listener);
    }

    public void loginWithWeibo(YXSocialBean bean, ApiCallback.ApiCallbackListener<YXLoginBean> listener) {
        // The three social logins differ only in the type constant passed to socialBody.
        call("POST", "/api/v1/auth/login/third", socialBody(bean, TYPE_WEIBO), YXLoginBean.class, listener);
    }

    public void loginWithQq(YXSocialBean bean, ApiCallback.ApiCallbackListener<YXLoginBean> listener) {
        call("POST", "/api/v1/auth/login/third", socialBody(bean, TYPE_QQ), YXLoginBean.class, listener);
    }

    public void loginWithWechat(YXSocialBean bean, ApiCallback.ApiCallbackListener<YXLoginBean> listener) {
        call("POST", "/api/v1/auth/login/third", socialBody(bean, TYPE_WECHAT), YXLoginBean.class, listener);
    }

    /** Binds a Weibo account to the member logged in. */
    public void bindSocial(YXSocialBean bean, ApiCallback.ApiCallbackListener listener) {
        call("POST", "/api/v1/auth/bind/third", socialBody(bean, TYPE_WEIBO), YXAccountBean.class, listener);
    }

    /** Unbinds the Weibo account of the member logged in. */
    public void unbindSocial(ApiCallback.ApiCallbackListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", TYPE_WEIBO);
        call("POST", "/api/v1/auth/unbind", body, YXAccountBean.class, listener);
    }

    public void bindPhone(YXBindPhoneBean bean, ApiCallback.ApiCallbackListener listener) {
        Map<String, Object> body = phoneBody(bean.getPhone(), bean.getCountryCode());
        body.put("verifyCode", bean.getCode());
        call("POST", "/api/v1/auth/bind/phone", body, YXAccountBean.class, listener);
    }

    /** Checks the code sent to the phone already bound (the phone is the one of the member logged in). */
    public void verifyBindCode(YXBindPhoneBean bean, ApiCallback.ApiCallbackListener listener) {
        // A null phone in the bean falls back to the mobile of the member in the session.
        Map<String, Object> body = phoneBody(bean.getPhone() != null ? bean.getPhone() : UserSession.getCurrentMember().getMobile(), bean.getCountryCode());
        body.put("verifyCode", bean.getCode());
        call("POST", "/api/v1/verifyCode/verification", body, YXAccountBean.class, listener);
    }

    public void updateAccountInfo(YXAccountInfoBean bean, ApiCallback.ApiCallbackListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("nickName", bean.getNickname());
        body.put("sex", bean.getGender());
        body.put("icon", bean.getAvatar());
        body.put("birthday", bean.getBirthday());
        body.put("summary", bean.getDesc());
        // The member id comes from the session, not the bean, so only the member logged in is
        // updated.
        call("PUT", "/api/v1/user/" + UserSession.getMemberId(), body, YXAccountBean.class, listener);
    }

    public void getAccountDetail(long memberId, ApiCallback.ApiCallbackListener listener) {
        // GET passes a null body, because OkHttp rejects a request body on GET.
        call("GET", "/api/v1/user/" + memberId, null, YXAccountDetailBean.class, listener);
    }

    public void reportDevice(HashMap<String, String> device, ApiCallback.ApiCallbackListener listener) {
        // The map is copied into a Map<String, Object> because call takes that type.
        call("POST", "/api/v1/me/config", new HashMap<String, Object>(device), YXAccountBean.class, listener);
    }

    /**
     * The three code senders share this method, and only the type value differs.
     */
    private void sendCode(YXSmsBean bean, String type, ApiCallback.ApiCallbackListener listener) {
        Map<String, Object> body = phoneBody(bean.getPhone(), bean.getCountryCode());
        body.put("type", type);
        call("POST", "/api/v1/verifyCode", body, YXAccountBean.class, listener);
    }

    /**
     * This builds the base body of every phone request; callers add their own keys to the map it
     * returns.
     */
    private static Map<String, Object> phoneBody(String phone, String countryCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("countryCode", countryCode);
        return body;
    }

    /**
     * This maps the bean to the API's names; for example, openId is sent as thirdId.
     */
    private static Map<String, Object> socialBody(YXSocialBean bean, String type) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("thirdId", bean.getOpenId());
        body.put("unionId", bean.getUnionId());
        body.put("accessToken", bean.getAccessToken());
        return body;
    }

    private void call(String method, String path, Map<String, Object> body, final Class<?> type,
                      final ApiCallback.ApiCallbackListener listener) {
        // Trailing slashes are stripped from the base URL, so a base ending in "/" followed by
        // "/api/v1/user/7" leaves one slash between them.
        Request.Builder builder = new Request.Builder().url(ServerUrls.getApiBaseUrl().replaceAll("/+$", "") + path);
        // POST and PUT get the JSON body, and a null body is left null for GET.
        builder.method(method, body == null ? null : RequestBody.create(JSON, gson.toJson(body)));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports code -1 with the exception's message.
                answer(listener, null, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body must be a JSON object; anything else throws, and the catch below
                    // answers it.
                    JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // Without a code field the HTTP status stands in, so a 200 answer with no code
                    // is reported as failure 200, because only 0 counts as success.
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : response.code();
                    // A message that is missing or JSON null becomes "".
                    String message = envelope.has("message") && !envelope.get("message").isJsonNull()
                            ? envelope.get("message").getAsString() : "";
                    if (code != 0) {
                        answer(listener, null, code, message);
                        return;
                    }
                    // The data goes through toBean before Gson, so the bean sees the renamed
                    // fields; data that is missing or not an object gives an empty bean rather
                    // than null.
                    Object result = gson.fromJson(toBean(envelope.get("data")), type);
                    if (result instanceof YXLoginBean) { // the session the account calls after a login read their token from
                        // The session gets the raw data parsed as a UserWrapBean, without toBean's
                        // renaming.
                        com.yixia.xiaokaxiu.app.UserSession.getInstance().setUserWrap(gson.fromJson(envelope.get("data"), UserWrapBean.class));
                    }
                    // An account bean carries the envelope's message to the success listener.
                    if (result instanceof YXAccountBean) {
                        ((YXAccountBean) result).setMessage(message);
                    }
                    answer(listener, result, 0, message);
                } catch (RuntimeException | IOException e) {
                    // Parse and cast errors become failures, with the HTTP status as the code and
                    // the exception's message.
                    answer(listener, null, response.code(), e.getMessage());
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a nonzero code.
                    response.close();
                }
            }
        });
    }

    /** Renames the API's fields to those of the account beans. */
    private static JsonObject toBean(JsonElement data) {
        // A new object is built, so the source element is never changed.
        JsonObject bean = new JsonObject();
        if (data == null || !data.isJsonObject()) {
            return bean;
        }
        JsonObject source = data.getAsJsonObject();
        // User fields come from a nested "user" object when there is one, otherwise from data
        // itself; the token and the first-login flag are always read from the top level.
        JsonObject user = source.has("user") && source.get("user").isJsonObject() ? source.getAsJsonObject("user") : source;
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            bean.add(e.getKey(), e.getValue());
        }
        // Renamed keys are added beside the copied originals; for example,
        // {"user":{"id":7,"phone":"p"},"accessToken":"t"} becomes
        // {"id":7,"phone":"p","memberid":7,"mobile":"p","accesstoken":"t"}.
        rename(user, "id", bean, "memberid");
        rename(user, "intro", bean, "desc");
        rename(user, "phone", bean, "mobile");
        rename(user, "fanCount", bean, "fansCount");
        rename(user, "followerCount", bean, "followsCount");
        rename(source, "accessToken", bean, "accesstoken");
        rename(source, "openLoginFirst", bean, "openLoginFirst");
        return bean;
    }

    private static void rename(JsonObject from, String name, JsonObject to, String beanName) {
        // Absent keys are skipped, so the bean keeps its default value for them.
        if (from.has(name)) {
            to.add(beanName, from.get(name));
        }
    }

    private void answer(final ApiCallback.ApiCallbackListener listener, final Object result, final int code, final String message) {
        // Both outcomes run on the main thread, in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Code 0 means success; any other code, including -1 for a network error, is a
                // failure.
                if (code == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(code, message);
                }
                // This runs after either outcome, so each call gets exactly one onComplete.
                listener.onComplete();
            }
        });
    }
}
