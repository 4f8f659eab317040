/*
 * Fetches the global configuration from the server and applies it: server time, fudid, ab id,
 * plugin updates and the teen-mode flag. status keeps at most one request in flight, moving from
 * Init to Requesting when a request starts, then to Success or back to Init when parseConfig
 * handles the reply. Failures retry through a main-looper Handler with a growing delay, up to
 * three times. After a success, refresh does nothing until reset or forceRefresh.
 */
package com.zalvovel.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalvovel.base.App;
import com.zalvovel.util.NetworkUtil;
import com.umeng.message.PushAgent;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.ServerTimeSync;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;
import org.json.JSONTokener;

import video.yixia.tv.lab.log.Logger;

public class GlobalConfigManager {
    private Handler handler;
    private int retryCount;
    /**
     * Delayed retries allowed after failures before giving up.
     */
    private final int MAX_RETRY_COUNT = 3;

    private GlobalConfigManager() {
        handler = new ConfigHandler();
    }

    private static class SingletonHolder {
        private static GlobalConfigManager instance = new GlobalConfigManager();
    }

    public static GlobalConfigManager getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (GlobalConfigManager.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new GlobalConfigManager();
                }
            }
        }
        return SingletonHolder.instance;
    }

    private enum ConfigStatus {
        Init,
        Requesting,
        Success
    }

    /**
     * Init allows a new request, Requesting blocks duplicates, and Success makes fetchConfig
     * return early.
     */
    private ConfigStatus status = ConfigStatus.Init;
    /**
     * The in-flight subscription, kept so reset can dispose it; parseConfig clears it when a reply
     * arrives.
     */
    private Disposable request;

    /**
     * Disposing the pending request stops its reply from reaching parseConfig, so a stale reply
     * cannot set the status after the reset.
     */
    public void reset() {
        status = ConfigStatus.Init;
        retryCount = 0;
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        request = null;
    }

    /**
     * Does nothing after a success, since status stays Success until reset.
     */
    public void refresh() {
        fetchConfig(true);
    }

    /**
     * Resetting first lets a new request start, even after a success or while one is pending.
     */
    public void forceRefresh() {
        reset();
        fetchConfig(true);
    }

    private ReentrantLock lock = new ReentrantLock();

    /**
     * fromOuter is only logged; outer calls and handler retries take the same path.
     */
    private void fetchConfig(final boolean fromOuter) {
        if (Logger.isEnabled()) {
            Logger.debugLong("GlobalConfig", "mInitConfigureStatus = " + status + "; fromOuter = " + fromOuter);
        }

        // Without a network nothing starts and status stays unchanged, so a later call can try
        // again.
        if (!NetworkUtil.isNetworkConnected(GlobalContext.getInstance().getApplicationContext())) {
            if (Logger.isEnabled()) {
                Logger.debugLong("GlobalConfig", "network not avaliable");
            }
            return;
        }

        if (ConfigStatus.Success == status) {
            return;
        }

        // The lock plus the Init check make the status change and the request start one step, so
        // two callers cannot both start a request.
        lock.lock();
        if (ConfigStatus.Init == status) {
            status = ConfigStatus.Requesting;
            // Drops any scheduled retry, since this request replaces it.
            handler.removeMessages(15);

            Map<String, String> param = new HashMap<>();
            param.put("deviceToken", PushAgent.getInstance(App.getAppContext()).getRegistrationId());
            // The call runs on an io thread, and its result or error comes back on the main
            // thread, where parseConfig runs.
            request = ApiManager.Companion.getInstance().getService().obtainGlobalConfig(param)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(config -> {
                        parseConfig(config, null);
                    }, throwable -> {
                        parseConfig(null, throwable.getMessage());
                    });
        }

        lock.unlock();
    }

    /**
     * Handles both outcomes: config is the body on success, errorMsg the message on failure. Any
     * exception below, including the one for a non-zero code, lands in the catch and takes the
     * failure path.
     */
    private void parseConfig(@Nullable String config, @Nullable String errorMsg) {
        request = null;
        boolean success = false;
        try {
            // 解析请求数据
            if (Logger.isEnabled()) {
                Logger.debugLong("GlobalConfig", "config:" + config);
            }

            JSONObject root = (JSONObject) new JSONTokener(config).nextValue();// 解析
            int code = root.optInt("code");
            if (code != 0) {
                throw new IllegalStateException("invalid code =" + code);
            }
            JSONObject result = root.optJSONObject("data");
            long timestamp = result.optLong("timestamp");
            // Only timestamps above this threshold go to ServerTimeSync; 0 from a missing field is
            // skipped.
            if (timestamp > 1000000000) {
                // 同步服务器时间
                ServerTimeSync.updateServerTime(timestamp);
            }
            String fudid = result.optString("fudid");
            if (!TextUtils.isEmpty(fudid)) {
                AppPreferences.setFudid(fudid);
            }
            JSONObject jsonAbs = result.optJSONObject("abParams");
            if (jsonAbs != null) {
                String abId = jsonAbs.optString("abid");
                if (!TextUtils.isEmpty(abId)) {
                    AppPreferences.setAbId(abId);
                }
            }
            JSONObject pluginObject = result.optJSONObject("plugin");
            if (pluginObject != null) {
                JSONObject androidObject = pluginObject.optJSONObject("androidPlugin");
                if (androidObject != null) {
                    //ijk plugin
                    JSONObject ijkPluginObject = androidObject.optJSONObject("ijkPlayerPlugin");
                    // A missing plugin object is passed on as null, and updatePlugin then does
                    // nothing.
                    PluginLoader.getInstance().updateIjkPlugin(ijkPluginObject);

                    //camera plugin
                    JSONObject cameraPluginObject = androidObject.optJSONObject("cameraPlugin");
                    PluginLoader.getInstance().updateCameraPlugin(cameraPluginObject);
                }
            }
            boolean isTeenMode = result.optBoolean("isTeenMode");
            ApiManager.Companion.getInstance().setLoading(isTeenMode);
            Logger.info("GlobalConfig", "开启青少年模式：" + isTeenMode);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        // Failure returns status to Init, so the retry or any later refresh can start a new
        // request.
        status = success ? ConfigStatus.Success : ConfigStatus.Init;
        if (success) {
            if (Logger.isEnabled()) {
                Logger.debugLong("GlobalConfig", "init silent global configure success");
            }
            retryCount = 0;
        } else {
            if (retryCount < MAX_RETRY_COUNT) {
                retryCount += 1;
                if (Logger.isEnabled()) {
                    Logger.debugLong("GlobalConfig", "init silent global configure fail try " + retryCount);
                }

                handler.removeMessages(15);
                // The delay grows with each attempt: 5 s after the first failure, 10 s after the
                // second, 15 s after the third. A fourth failure finds retryCount at 3, so it logs
                // and resets to 0 with no retry.
                handler.sendEmptyMessageDelayed(15, retryCount * 5 * 1000);
            } else {
                if (Logger.isEnabled()) {
                    Logger.debugLong("GlobalConfig", "init silent global configure fail, no try more");
                }
                retryCount = 0;
            }
        }
    }

    private static class ConfigHandler extends Handler {

        ConfigHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 15) {
                // 延迟5*n秒;最大三次
                GlobalConfigManager.getInstance().fetchConfig(false);
            }
        }
    }
}
