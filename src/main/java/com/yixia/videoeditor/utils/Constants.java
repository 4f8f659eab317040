/*
 * Central constants for the app: debug and log switches, the log tag, SDK keys and app ids,
 * storage path fragments, cache sizes, string keys, and numeric message and result codes. Most
 * paths are built by string concatenation from a few roots: YIXIACACHE for cache folders,
 * IMAGECACHE for image caches, and LOCALVIDEOPATH for media folders. All members are static, so
 * nothing is shared between instances. The only Context-dependent value, the internal cache
 * directory, is exposed as a method rather than a constant.
 */
package com.yixia.videoeditor.utils;

import android.content.Context;
import android.os.Environment;

public class Constants {
	
	/**
	 * 当前版本是否是调试版本
	 */
	public static final boolean LOGD = false;
	/** 是否记录本地log情况 */
	public static final boolean LOGD_LOC = false;
	/** Log标签 */
	public static final String TAG = "Miaopai";


	public static final int DEBUG_VERSIONCODE = 12000;

	/** 默认user_agent */
	public static final String DEFAULT_USER_AGENT = "AndroidDownloadManager";

	/** SD卡目录 */
	public final static String SDCARDPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/** 应用包名 */
	public static final String PACKAGE_NAME = "com.yixia.videoeditor";
	/** 微信申请唯一标识 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	/** 微信申请APPSECRET */
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
	/** WeiboAppKey from sina */
	public static final String SINACONSUMERKEY = "YOUR_SINA_APP_KEY";
	/** weibo register url 非sdk使用，引导用户到微博注册 */
	public static final String REGISTER_SINA = "http://m.weibo.cn/reg/index";

	/**
	 * Used by ShareUtil both to create the Weibo share API and to build the AuthInfo for login, so
	 * both always get the same key.
	 */
	public static String getSinaConsumerKey() {
		return "YOUR_SINA_CONSUMER_KEY";
	}

	public static String getSinaConsumerSecret() {
		return "YOUR_SINA_CONSUMER_SECRET";
	}

	/**
	 * ShareUtil passes this id to Tencent.createInstance when it lazily builds the shared QQ
	 * instance.
	 */
	public static String getQQAppId() {
		return "YOUR_QQ_APP_ID";
	}

	public static String getQQAppKey() {
		return "YOUR_QQ_APP_KEY";
	}

	/** 文件缓存 */
	public static final String YIXIACACHE = "/miaopai/cache/";
	/** app log 缓存 */
	public static final String LOGPATH = YIXIACACHE + "log/";

	/**
	 * Resolves to "/miaopai/cache/imagecache/". Every IMAGECACHE_* path and HTTPCACHE below is
	 * built on it, so changing YIXIACACHE moves all of them.
	 */
	public static final String IMAGECACHE = YIXIACACHE + "imagecache/";

	/**
	 * A method rather than a constant because it needs a Context. It returns the absolute path of
	 * that context's internal cache directory.
	 */
	public final static String SYSTEMDATACACHE(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	public static final String DBCACHE = "/database/";

	/**
	 * Resolves to "/database/miaopai.db". Like the other fragments here it starts with "/" and is
	 * not an absolute path by itself.
	 */
	public static final String DBNAME = Constants.DBCACHE + "miaopai.db";

	/** 推荐个人,圈子,赞图片的缓存路径. */
	public final static String IMAGECACHE_RECOMMEND = IMAGECACHE
			+ "recommend/";
	/** 个人,圈子,赞图片的缓存大小 10M. */
	public final static int IMAGECACHE_RECOMMEND_SIZE = 1024 * 10;

	/** 广场圈子图片的缓存路径. */
	public final static String IMAGECACHE_CHANNEL = IMAGECACHE + "channel/";
	/** 广场圈子列表图片的缓存路径. */
	public final static String IMAGECACHE_CHANNELLIST = IMAGECACHE
			+ "channellist/";
	/** 广场圈子图片的缓存大小 10M. */
	public final static int IMAGECACHE_CHANNEL_SIZE = 1024 * 10;

	/** 广场图片的缓存大小 10M. */
	public final static int IMAGECACHE_CHANNELLIST_SIZE = 1024 * 10;

	/** 头像图片的缓存路径. */
	public final static String IMAGECACHE_HEADCACHE = IMAGECACHE + "headcache/";
	/** 头像图片的缓存大小 10M. */
	public final static int HEADCACHE_SIZE = 1024 * 10;
	/** feed视频图片的缓存路径. */
	public final static String IMAGECACHE_FEEDVIDEOIMAGECACHE = IMAGECACHE
			+ "feedvideoimagecache/";

	/** 广场图片的缓存路径. */
	public final static String IMAGECACHE_SQUARE = IMAGECACHE + "squarecache/";

	/** 泡泡图片,loading画面. */
	public final static String IMAGECACHE_BUBBLE = IMAGECACHE + "bubble/";
	/** 泡泡图片的缓存大小 10M. */
	public final static int IMAGECACHE_BUBBLE_SIZE = 1024 * 10;

	/**
	 * Resolves to "/miaopai/cache/imagecache/localcache/".
	 */
	public final static String IMAGECACHE_LOCAL = IMAGECACHE + "localcache/";

	public final static String IMAGECACHE_COVERCACHE = IMAGECACHE
			+ "covercache/";

	/** 我的原创,电子封面图片的缓存路径. */
	public final static String IMAGECACHE_MYONLINE = IMAGECACHE + "myonline/";
	/**
	 * 1024 * 10 = 10240, the same value as every other *_SIZE image cache limit in this class.
	 */
	public final static int IMAGECACHE_MYONLINE_SIZE = 1024 * 10;

	public final static String IMAGECACHE_ADSCACHE = IMAGECACHE + "adscache/";

	/** http图片的缓存路径. */
	public final static String HTTPCACHE = IMAGECACHE + "http/";

	/** 秒拍,美拍,小咖秀doodle_new */
	public final static String VIDEOCACHE_INTERNAL = "/camera/miaopai/";

	/**
	 * Holds the same string as VIDEOCACHE_INTERNAL, so both names refer to one directory fragment.
	 */
	public final static String VIDEORECORDCACHE = "/camera/miaopai/";

	/**
	 * 日期标记
	 */
	public static final String ISSHOWADVISE = "isadvise";
	/**
	 * String keys for the advise flags and their time. Readers and writers of these flags must use
	 * the identical string.
	 */
	public static final String FEED_ADVISE = "feed_advise";
	public static final String NOADVISE = "noadvise";
	public static final String ADVISE_TIME = "advise_time";

	/** 开机画面Activity */
	public static final String WELCOME_ACTIVITY = "WELCOME_ACTIVITY";

	/**
	 * The key's string value is "PALY_MODE", as are the values of PLAY_PATH and PLAY_VIDEO.
	 * Matching compares this value, not the constant's name.
	 */
	public static final String PLAY_MODE = "PALY_MODE";

	public static final String PLAY_PATH = "PALY_PATH";
	public static final String PLAY_VIDEO = "PALY_VIDEO";
	public static final String BACKTITLE = "BACKTITLE";
	/** FriendsFeed Object*/
	public static final String FEED = "FEED";

	/**
	 * Keys for a video's SCID and SCMID values. The key strings drop the "VIDEO_" prefix that the
	 * constant names carry.
	 */
	public static final String VIDEO_SCID = "SCID";
	public static final String VIDEO_SCMID = "SCMID";
	/** 频道Id类型(area\square) */
	public static final String CHANNEL = "CHANNEL";
	public static final String FORWARD_CONTENT = "FORWARD_CONTENT";
	public static final String CHANNEL_ID = "CHANNELID";
	public static final String POSITION = "POSITION";
	public static final String COMMENT_ID = "COMMENT_ID";
	public static final String REPLY_SUID = "REPLY_SUID";
	/** 拍摄失败 */
	public static final int RESULT_ERROR = 1;
	/**
	 * Preferences name shared by any code that reads or writes these settings under this name.
	 */
	public static final String PREFERENCES = "preferences";
	/**
	 * 1024 * 512 = 524288.
	 */
	public static final int SYSTEM_CACHE_SIZE = 1024 * 512;

	/**
	 * Root fragment "/miaopai/" with a trailing slash. THEME_DOWNLOADCACHE and VIDEO_DOWNLOADCACHE
	 * use "/miaopai" without one, so a separator must be added before appending file names to
	 * them.
	 */
	public static final String RECORD_VIDEO_CACHE = "/miaopai/";
	/** 手动下拉刷新数据 */
	public static final byte NOTIFYDATASETCHANGED = 3;
	/** 手动下拉刷新数据 */
	public static final byte NOTIFYSCROLL = 4;
	/** Module 好友中录像展示所用根据好友VideoId刷新时所用 */
	public static final int FRIEND_MEDIA = 1;
	/** Module Myselfup2.0中录像展示所用根据 SCVIDEOID 去刷新 界面 所用 */
	public static final int MYSELF_AUTH = 4;
	/** Module 猜你喜欢中录像展示所用根据猜你喜欢刷新时所用 */
	public static final int ONLINE_MEDIA = 0;
	/** 取网络数据成功 */
	public static final byte GET_DATA_SUCCESS = 0x00;
	/** 取视频网络数据成功 */
	public static final byte GET_VIDEO_DATA_SUCCESS = 0x02;
	/** 取视频网络数据全部成功 */
	public static final byte GET_VIDEO_DATA_ALL = 0x03;
	/** 取网络数据成功，但是没有数据 */
	public static final byte GET_DATA_SUCCESS_NODATA = 0x01;
	/** 没有网络数据 */
	public static final byte NONETWORKDATA = 0x06;
	/** 取网络数据量小的时候成功 */
	public static final byte GET_DATA_SUCCESS2 = 0x07;
	/** 取本地数据成功 */
	public static final byte GET_VIDEO_LOCAL_SUCCESS = 0x05;
	/** 显示等待框 */
	public static final byte SHOW_PROGRESSDIALOG_MESSAGE = 0x09;
	/** 去除等待框 */
	public static final byte DISMISS_PROGRESSDIALOG_MESSAGE = 0x08;

	/**
	 * Key under which an error message string is stored.
	 */
	public static final String ERROR_MESSAGE = "error_msg";

	/** 动画集合 */
	public static final String ASSETS = "/miaopai/cache/assets/";
	/** 视频后缀 */
	public static final String RECORD_VIDEO_EXT = ".mp4";
	/**
	 * Image counterpart of RECORD_VIDEO_EXT, including the leading dot.
	 */
	public static final String RECORD_IMAGE_EXT = ".jpg";

	/** 主题资源包 */
	public static final String THEME_DOWNLOADCACHE = "/miaopai/theme";
	/** 资源包下载 */
	public static final String VIDEO_DOWNLOADCACHE = "/miaopai/downloads";
	/** 清除图片缓存时间 */
	public static final int CLEAR_IMAGE_CACHE_DAY = 10;

	/**
	 * Key for a video's comment data.
	 */
	public static final String VIDEO_COMMENT = "VIDEO_COMMENT";

	/**
	 * Media folder fragments: "/DCIM" here, and the same folder under "/ext_sd" and "/external_sd"
	 * on the next two lines.
	 */
	public static final String LOCALVIDEOPATH = "/DCIM";
	public static final String LOCALVIDEOPATH2 = "/ext_sd" + LOCALVIDEOPATH;
	public static final String LOCALVIDEOPATH3 = "/external_sd" + LOCALVIDEOPATH;

	/**
	 * Semicolon-separated extension list. Each extension appears in both lower and upper case, so
	 * a case-sensitive match against any entry still catches both spellings.
	 */
	public static final String LOCALVIDEOEXT = ".mp4;.m4v;.3gp;.MP4;.M4V;.3GP";

}
