/*
 * Event that asks video lists to refresh or reload, identified by a tag such as the many list
 * constants declared here. The four constructors each fill a different subset of the public
 * fields. All of them set mRefreshType, and then one of these: target and videoId, refresh and
 * target, refresh and from, or refresh alone. Fields a constructor does not set keep the Java
 * defaults 0, false or null, so a subscriber must know which constructor its sender used before
 * reading mTarget, mVideoId or mFrom.
 */
package com.yixia.xiaokaxiu.model.eventbus;

/**
 * 视频列表刷新事件
 *
 */
public class VideoListEvent extends BaseEventbusEvent{
	/**三个关注列表定义*/
	/** 首页关注列表发布啦新的作品列表刷新 */
	public static final String VIDEO_LIST_HOME_ATTENTION = "VIDEO_LIST_HOME_ATTENTION";
	/** 首页最新列表发布啦新的作品列表刷新 */
	public static final String VIDEO_LIST_HOME_NEW = "VIDEO_LIST_HOME_NEW";
	/** 首页推荐列表发布啦新的作品列表刷新 */
	public static final String VIDEO_LIST_HOME_RECOMMEND = "VIDEO_LIST_HOME_RECOMMEND";

	/** 发布列表 */
	public static final String VIDEO_LIST_ATTENTION = "VIDEO_LIST_ATTENTION";
	public static final String VIDEO_LIST_HOT = "VIDEO_LIST_HOT";
	public static final String VIDEO_LIST_ROCK = "VIDEO_LIST_ROCK";
	/**附近列表发布新的作品*/
	public static final String VIDEO_LIST_CITY = "VIDEO_LIST_CITY";
	public static final String VIDEO_LIST_FAMOUS = "VIDEO_LIST_FAMOUS";
	/**唱响*/
	public static final String VIDEO_LIST_MY_WORK_PUBLISH = "VIDEO_LIST_MY_WORK_PUBLISH";
	public static final String VIDEO_LIST_PERSON_LIKE = "VIDEO_LIST_PERSON_LIKE";
	public static final String VIDEO_LIST_PERSON_WORK = "VIDEO_LIST_PERSON_WORK";
	public static final String VIDEO_LIST_EVENT_HOT = "VIDEO_LIST_EVENT_HOT";
	public static final String VIDEO_LIST_EVENT_NEW = "VIDEO_LIST_EVENT_NEW";
	public static final String VIDEO_LIST_TOPIC_HOT = "VIDEO_LIST_TOPIC_HOT";
	public static final String VIDEO_LIST_TOPIC_NEW = "VIDEO_LIST_TOPIC_NEW";
	
	/**声音相关列表定义*/
	/** 音乐库列表发布啦新的作品列表刷新 */
	public static final String VIDEO_LIST_MUSIC_NEW = "VIDEO_LIST_MUSIC_NEW";
	/** 音乐库热门发布啦新的作品列表刷新 */
	public static final String VIDEO_LIST_MUSIC_HOT = "VIDEO_LIST_MUSIC_HOT";
	/** 音乐库选择音乐列表发布啦新的作品列表刷新 */
	public static final String VIDEO_LIST_MUSIC_LIB_HOT = "VIDEO_LIST_MUSIC_LIB_HOT";
	/**一起发布列表刷新*/
	public static final String VIDEO_LIST_TOGETHER_HOT = "VIDEO_LIST_TOGETHER_HOT";
	public static final String VIDEO_LIST_TOGETHER_NEW = "VIDEO_LIST_TOGETHER_NEW";
	/**神作列表刷新*/
	public static final String VIDEO_LIST_FEATURED_VIDEO = "VIDEO_LIST_FEATURED_VIDEO";
	public static final String VIDEO_LIST_FOUND = "VIDEO_LIST_FOUND";
	public static final String PLAYER_LIST_FRAGMENT = "PLAYER_LIST_FRAGMENT";
	/** 配音创意 */
	public static final String VIDEO_LIST_CREATIVE_JOKE = "VIDEO_LIST_CREATIVE_JOKE";
	/** 配音明星 */
	public static final String VIDEO_LIST_STAR = "VIDEO_LIST_STAR";
	/** 配音欢聚 */
	public static final String VIDEO_LIST_COSTAR_AGGREGATE = "VIDEO_LIST_COSTAR_AGGREGATE";
	/** 所有小视频的列表*/
	public static final String VIDEO_LIST_SMALLVIDEO = "VIDEO_LIST_SMALLVIDEO";
	/**
	 * Public fields read directly by subscribers. mRefreshType holds the val argument, which the
	 * constructor comments describe as 1 for refresh and 0 for reload.
	 */
	public long mTarget;
	public long mVideoId;
	public boolean mRefresh;
	public int mRefreshType;
	public String mFrom;
	
	/**
	 * val 1 refresh 刷新 0 reload 加载 
	 * @param eventbusEvent
	 * @param val
	 * @param target
	 * @param videoId
	 */
	public VideoListEvent(String eventbusEvent,int val,long target,long videoId) {
		// With this constructor mRefresh stays false and mFrom stays null; only the type, target
		// and video id are carried.
		super(eventbusEvent);
		this.mRefreshType = val;
		this.mTarget = target;
		this.mVideoId = videoId;
	}
	
	/**
	 * val 1 刷新列表
	 * @param eventbusEvent
	 * @param val
	 * @param refresh 
	 * @param target
	 */
	public VideoListEvent(String eventbusEvent,int val,boolean refresh,long target) {
		// Here mVideoId stays 0 and mFrom null. For example, VideoListEvent(tag, 1, true, 42L)
		// carries type 1, refresh true and target 42.
		super(eventbusEvent);
		this.mRefreshType = val;
		this.mRefresh = refresh;
		this.mTarget = target;
	}
	/**
	 *
	 * @param eventbusEvent
	 * @param val
	 * @param refresh
	 * @param from 类型来源
	 */
	public VideoListEvent(String eventbusEvent,int val,boolean refresh, String from) {
		// Carries a source string instead of ids, so mTarget and mVideoId stay 0.
		super(eventbusEvent);
		this.mRefreshType = val;
		this.mRefresh = refresh;
		this.mFrom = from;
	}
	
	/**
	 * val 1 刷新列表
	 * @param eventbusEvent
	 * @param val
	 * @param refresh
	 */
	public VideoListEvent(String eventbusEvent,int val,boolean refresh) {
		// Carries only the type and the flag; both ids stay 0 and mFrom stays null.
		super(eventbusEvent);
		this.mRefreshType = val;
		this.mRefresh = refresh;
	}
}
