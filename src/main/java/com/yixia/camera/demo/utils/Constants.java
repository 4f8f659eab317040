/*
 * Shared static constants: two integer business-line ids, an identifier string, two music category
 * names, and string arrays that list theme and filter names in a fixed order. There is also a
 * per-theme version array and two lists of forbidden MV and filter names.
 */
package com.yixia.camera.demo.utils;

public class Constants {
    //第三方平台 业务线id
    public static final int THIRDPLATFORM_AUTHORITY = 10000;
    //新浪应用 业务线id
    public static final int SINA_AUTHORITY = 10001;
    public static final String OID = "miaopai";
    /**
     * 商店的音乐类别的名字
     */
    public static final String THEME_STORE_EFFECTNAME = "商店";
    /**
     * 无音乐的音乐类别的名字
     */
    public static final String NONE_MUSIC_EFFECTNAME_CHINESE = "无音乐";

    public static final String[] THEME_FILTER_ORDER = new String[]{"Filter", "MeiYan", "BiKong", "BaiYe"};

    public static final String[] THEME_ORDER = new String[]{"Empty", "Xkx", "FUGU", "BaiYe"};

    public static int[] THEME_VERSION = new int[]{2,2,2,2,2};

    public static final String[] FORBIDDEN_MV_ORDER = new String[]{"Sakura", "Honey"};

    public static final String[] FORBIDDEN_FILTER_ORDER = new String[]{"BiKong", "BaiYe"};
}
