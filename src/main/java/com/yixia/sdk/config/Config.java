/*
 * Keeps the SDK's request settings in a preference store and refreshes them from a config
 * endpoint. `init` hooks the store to the application context, reads any cached id and version,
 * and starts a request. The listener writes the response fields into the store and posts a result
 * message to a main-looper handler. `handleMessage` then reloads the ids and notifies observers
 * with a Boolean success flag. Callers get the ids through `getIdPair`, which returns null and
 * triggers a load while the ids are missing, and `subscribe` lets them wait for the first result.
 */
package com.yixia.sdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.yixia.http.XHttpException;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import unnamed.CollectionUtil;
import unnamed.PrefsStore;
import unnamed.RequestManager;
import unnamed.ResponseListener;

public abstract class Config extends Observable {
    /**
     * Each entry maps a store key (`name`) to a field of the response's data object (`jsonName`),
     * with `def` returned when the store has no value. `clazz` picks the store method used when
     * parsing.
     */
    public enum ReqPre {
        // 域名请求
        ReqDOMAIN("req_domain", "domain", "https://api.example", "host\u5730\u5740", String.class),

        // 硬广请求接口
        ReqGetAd("req_get_ad", "get_ad", "/v2/ad/getad", "\u786c\u5e7f\u8bf7\u6c42\u63a5\u53e3", String.class),

        // 贴片广告
        ReqFilmAd("req_film_ad", "film_ad", "/v2/ad/filmad", "\u8d34\u7247\u5e7f\u544a", String.class),

        // 批量获取广告接口
        ReqAds("req_ads", "ads", "/v2/ads", "\u6279\u91cf\u83b7\u53d6\u5e7f\u544a\u63a5\u53e3", String.class),

        // 统一广告获取接口
        ReqYxtView("req_yxt_view", "yxt_view", "/v2/yxt_view", "\u7edf\u4e00\u5e7f\u544a\u83b7\u53d6\u63a5\u53e3",
                String.class),

        // 上报接口
        ReqReport("req_report", "report", "/v2/yxt_stats", "\u4e0a\u62a5\u63a5\u53e3", String.class),

        ReqConf("req_conf", "ad_config", "/v2/load_conf", "\u79d2\u62cd\u5e7f\u544a\u914d\u7f6e", String.class),

        /**
         * The id and version entries have an empty default and no path, so `getValue` returns an
         * empty string until a response has stored them.
         */
        ReqYXTId("req_yxt_id", "yxt_id", "", "id", String.class),

        ReqYXTVersion("req_yxt_ver", "yxt_ver", "", "version", String.class),

        ReqConfig("req_config", "config", "/v2/yxt_conf", "\u914d\u7f6e", String.class);

        public String name;
        public String jsonName;
        public String def;
        public String desc;
        public String clazz;

        /**
         * Only the simple class name is kept, so `parseResponse` can switch on it as a string.
         */
        ReqPre(String name, String jsonName, String def, String desc, Class c) {
            this.name = name;
            this.jsonName = jsonName;
            this.def = def;
            this.desc = desc;
            clazz = c.getSimpleName();
        }
    }

    private static Config instance = null;

    public static Config getInstance() {
        if (instance == null) {
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new CachedConfig();
                }
            }
        }

        return instance;
    }


    public static Config getInstance(Context context) {
        return Config.getInstance().init(context);
    }

    public abstract Pair<String, String> getIdPair();

    public abstract String getValues(ReqPre... keys);

    public abstract void subscribe(Observer observer);

    public abstract Config init(Context context);

    static class CachedConfig extends Config implements Handler.Callback {

        /**
         * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. `getIdPair` reloads once the
         * last successful load is older than this.
         */
        private final long cacheMaxAge = 1000 * 60 * 60 * 24;
        /**
         * Five minutes (300,000 ms) before a failed request is retried through `msgRefresh`.
         */
        private final long retryDelay = 1000 * 60 * 5;
        /**
         * When no ids are cached, waiting observers are told false after this 2000 ms if no
         * success arrives first.
         */
        private final long initialDelay = 2000;

        private final int msgRefresh = 100;
        private final int msgTimeout = 101;
        private final int msgSuccess = 102;
        private final int msgFailure = 103;

        private boolean initialized = false;
        /**
         * Blocks overlapping requests. Every completion path clears it, including the exception
         * path that keeps cached ids.
         */
        private boolean loading = false;

        private String yxtId, yxtVersion;

        private long lastLoadTime = 0;

        private PrefsStore store;
        private Handler handler;

        private CachedConfig() {
            store = PrefsStore.getInstance();
            // Messages are handled on the main looper, so observer notifications and retries run
            // on the UI thread whatever thread the response arrives on.
            handler = new Handler(Looper.getMainLooper(), this);
        }

        private String readString(String key, String def) {
            return store.getString(key, def);
        }

        /**
         * The ids are reloaded before observers are notified, so they see what `parseResponse`
         * just stored. The Boolean passed is the `success` flag.
         */
        private void notifyChange(boolean success) {
            loadIds();
            setChanged();
            notifyObservers(success);
        }

        private void loadIds() {
            yxtId = getValue(ReqPre.ReqYXTId);
            yxtVersion = getValue(ReqPre.ReqYXTVersion);
        }

        private void requestConfig() {
            if (loading) return;

            loading = true;

            // With no cached ids, a timeout message is queued so subscribers are not left waiting.
            // Earlier timeouts are removed first, so only one is pending.
            if (TextUtils.isEmpty(yxtId) || TextUtils.isEmpty(yxtVersion)) {
                handler.removeMessages(msgTimeout);
                handler.sendEmptyMessageDelayed(msgTimeout, initialDelay);
            }

            ResponseListener listener = new ResponseListener() {

                @Override
                public void onSuccess(String url, long requestTs, JSONObject json) {
                    // A parse error becomes a failure message. `lastLoadTime` is left as it was,
                    // so a later `getIdPair` can request again.
                    try {
                        parseResponse(json);
                    } catch (Throwable t) {
                        handler.sendEmptyMessage(msgFailure);
                        loading = false;
                        return;
                    }
                    handler.sendEmptyMessage(msgSuccess);

                    // Only a successful parse updates this time, which drives the `cacheMaxAge`
                    // check.
                    lastLoadTime = System.currentTimeMillis();

                    loading = false;
                }

                @Override
                public void onFailure(final String url, int errorNo, int errorType,
                              int errorSubType, String errorMessge) {
                    handler.sendEmptyMessage(msgFailure);
                    loading = false;
                }

                // Expects the shape {"data": {...}}. A missing or empty data object throws, which
                // `onSuccess` turns into `msgFailure`.
                private void parseResponse(JSONObject data) {
                    try {
                        if (data == null || !data.has("data"))
                            throw new Exception("data is null");

                        data = data.optJSONObject("data");

                        if (data == null || data.length() == 0)
                            throw new Exception("data is null");

                        List<ReqPre> keys = CollectionUtil.asList(ReqPre.values());
                        if (CollectionUtil.isEmpty(keys)) {
                            return;
                        }

                        // The id and version are left out of the generic loop because they are
                        // written only as a pair, below.
                        keys.remove(ReqPre.ReqYXTId);
                        keys.remove(ReqPre.ReqYXTVersion);

                        // Both are overwritten only when both fields are present and the version
                        // differs from the stored one. Stored "3" with "4" received writes both;
                        // "3" received leaves both as they were.
                        if (data.has(ReqPre.ReqYXTVersion.jsonName) && data.has(ReqPre.ReqYXTId.jsonName)
                                && !TextUtils.equals(getValue(ReqPre.ReqYXTVersion), data.optString(ReqPre.ReqYXTVersion.jsonName))) {
                            store.putString(ReqPre.ReqYXTId.name, data.optString(ReqPre.ReqYXTId.jsonName));
                            store.putString(ReqPre.ReqYXTVersion.name, data.optString(ReqPre.ReqYXTVersion.jsonName));
                        }

                        // Keys with no `jsonName`, or with no field in the response, keep their
                        // earlier stored value.
                        for (ReqPre key : keys) {
                            if (TextUtils.isEmpty(key.jsonName) || !data.has(key.jsonName))
                                continue;

                            switch (key.clazz) {
                                case "String":
                                    store.putString(key.name, data.optString(key.jsonName));
                                    break;

                                case "Integer":
                                    store.putInt(key.name, data.optInt(key.jsonName));
                                    break;

                                case "Double":
                                    // Double values are stored as their string form.
                                    store.putString(key.name, String.valueOf(data.optDouble(key.jsonName)));
                                    break;

                                case "Long":
                                    store.putLong(key.name, data.optLong(key.jsonName));
                                    break;

                                case "Boolean":
                                    store.putBoolean(key.name, data.optBoolean(key.jsonName));
                                    break;

                            }
                        }
                    } catch (Throwable t) {
                        // Rethrows checked exceptions without declaring them. The catch in
                        // `onSuccess` still receives them and reports a failure.
                        throw sneakyThrow(t);
                    }
                }

                // 不声明地重新抛出原异常
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };

            // Concatenates the stored domain and config path values, so a stored host H gives H
            // followed by /v2/yxt_conf.
            String url = getValues(ReqPre.ReqDOMAIN, ReqPre.ReqConfig);
            try {
                // The currently cached id and version go with the request as common parameters and
                // may still be empty on first run.
                RequestManager.getInstance().setCommonParam("yxt_id", yxtId);
                RequestManager.getInstance().setCommonParam("yxt_ver", yxtVersion);
                RequestManager.getInstance().request(url, 3, listener);
            } catch (XHttpException e) {
                // The error reaches the listener only when no ids are cached. With cached ids only
                // a retry is scheduled.
                if (TextUtils.isEmpty(yxtId) || TextUtils.isEmpty(yxtVersion))
                    listener.dispatchFailure(url, msgFailure, -1, -1, e.getMessage());
                else {
                    // Clearing `loading` here lets the scheduled `msgRefresh` start a new request.
                    loading = false;
                    handler.sendEmptyMessageDelayed(msgRefresh, retryDelay);
                }
            }
        }

        /**
         * Falls back to the entry's `def` when the store has no value under its `name`.
         */
        public String getValue(ReqPre key) {
            return readString(key.name, key.def);
        }

        @Override
        public void subscribe(Observer observer) {
            if (observer == null) throw new NullPointerException();

            // Without ids the observer is registered and told the result in `notifyChange`, and it
            // stays registered for later results. With ids it is called at once with true and not
            // registered.
            if (TextUtils.isEmpty(yxtId) || TextUtils.isEmpty(yxtVersion)) {
                addObserver(observer);
            } else {
                observer.update(this, true);
            }
        }

        @Override
        public String getValues(ReqPre... keys) {
            // No keys gives an empty string. Otherwise the values are concatenated in argument
            // order.
            if (CollectionUtil.isEmptyArray(keys)) return "";

            StringBuilder sb = new StringBuilder();
            for (ReqPre key : keys) {
                sb.append(getValue(key));
            }

            return sb.toString();
        }

        @Override
        public Pair<String, String> getIdPair() {
            // Missing ids start a request and return null. Callers must try again later or
            // subscribe to be told.
            if (TextUtils.isEmpty(yxtVersion) || TextUtils.isEmpty(yxtId)) {
                requestConfig();
                return null;
            }

            // A stale cache starts a background reload but still returns the cached pair.
            if (System.currentTimeMillis() - lastLoadTime > cacheMaxAge) {
                requestConfig();
            }

            return Pair.create(yxtId, yxtVersion);
        }

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case msgRefresh:
                    requestConfig();
                    break;

                case msgSuccess:
                case msgTimeout:
                    // A success removes the pending timeout, so observers are not also told false
                    // two seconds later. A timeout itself notifies with false.
                    if (msg.what == msgSuccess) handler.removeMessages(msgTimeout);
                    notifyChange(msg.what == msgSuccess);
                    break;

                case msgFailure:
                    // A failure schedules a retry in five minutes and tells observers false.
                    handler.sendEmptyMessageDelayed(msgRefresh, retryDelay);
                    notifyChange(false);
                    break;
            }

            return true;
        }

        @Override
        public Config init(Context context) {
            // `init` runs only once; later calls just return this instance.
            if (initialized) return this;

            initialized = true;

            // The store must be bound to the application context before `loadIds` reads from it.
            store.init(context.getApplicationContext());
            loadIds();

            requestConfig();

            return this;
        }
    }


}
