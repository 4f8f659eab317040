/*
 * Declares the ad loading API and holds one shared `LoaderImpl` instance. The static initializer
 * creates it, `getInstance` returns it, and callers go through `init`, `load`, `cancel` and
 * `release`.
 */
package com.yixia.sdk.loader;

import android.content.Context;

import unnamed.AdSize;
import unnamed.LoadCallback;
import unnamed.LoaderImpl;

public abstract class Loader {

    public static enum AdType {
        BANNER,SPLASH, NATIVE, VIDEO, LIVE
    }

    /**
     * The instance is created once when the class loads, so `getInstance` never returns null
     * unless construction fails.
     */
    private static final Loader instance;

    static {
        synchronized (Loader.class) {
            instance = new LoaderImpl();
        }
    }


    /**
     * 初始化
     */
    public abstract void init(Context context, String appId, String appSecret);

    /**
     * 获取实例对象
     */
    public static Loader getInstance() {
        return instance;
    }


    protected final String tag = "Loader";

    protected Loader() {

    }

    public abstract void load(LoadCallback callback, String slotId, AdSize adSize, int loadCount, String redTarget, String ref, String pin);

    /**
     * 取消
     */
    public abstract void cancel(String adSize);

    /**
     * 释放
     */
    public abstract void release();
}
