package com.yixia.libs.android;

/**
 * 基础常量或者缓存key
 */
public class SXConstants {
    /**
     * 基础消息
     * 请求开始
     */
    public static final int MSG_WHAT_REQUEST_START = 0x00010001;
    /**
     * 基础消息
     * 请求结束
     */
    public static final int MSG_WHAT_REQUEST_END = 0x00010002;

    /**
     * 首次启动标示
     */
    public static final String SX_FIRST_LAUNCH = "SX_FIRST_LAUNCH";
    /**
     * 版本检查
     */
    public static final String SX_LAST_CHECK_CONFIG = "SX_LAST_CHECK_CONFIG";
    /**
     * deviceToken
     */
    public static final String SX_DEVICE_TOKEN = "SX_DEVICE_TOKEN";
    /**
     * 评分提醒最后检查时间
     */
    public static final String SX_GRADE_APP_LAST_CHECK_TIME = "SX_GRADE_APP_LAST_CHECK_TIME";
    /**
     * 数据库版本号
     */
    public static final String SX_APP_DATABASE_VERSION = "SX_APP_DATABASE_VERSION";
    /**
     * 基础配置
     */
    public static final String SX_BASE_CONFIG = "SX_BASE_CONFIG";

    /**
     * 版本检查最后检查时间
     */
    public static final String SX_VERSION_LAST_CHECK_TIME = "SX_VERSION_LAST_CHECK_TIME";

}
