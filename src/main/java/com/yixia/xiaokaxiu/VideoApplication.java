/*
 * Runs the app's one-time process setup and exposes the application instance through static
 * accessors. onCreate records the instance first, then, only while the static isInit flag is
 * false, registers push, analytics and share APIs, initialises Preferences, sets the video cache
 * path, starts the camera SDK, image loaders and upload SDK, and starts the asset and uploader
 * services. Most static helpers depend on that stored instance and return false, an empty string
 * or null while it is unset.
 */
package com.yixia.xiaokaxiu;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.yixia.camera.demo.service.AssertService;
import com.yixia.database.Preferences;
import com.yixia.logUtil.LogUtil;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.FileUtils;
import com.yixia.videoeditor.utils.Constants;
import com.yixia.videoeditor.utils.ShareUtil;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;
import java.io.IOException;

public class VideoApplication extends Application {
	/**
	 * Set at the start of onCreate; the static accessors below read it and fall back to a default
	 * while it is still null.
	 */
	private static VideoApplication videoApplication;
	public PackageInfo packageInfo;
	public String versionName;
	public int versionCode;
	public String mUmengChannel = "360";
	private boolean mIsDebug;
	private String mClassLog;
	public static UserInfo mInfo;
	public static boolean isDebug; // 是否开启调试
	public static String mXgPushToken;
	public final static byte HANDLEERRMSG = 0;
	public final static byte HANDLEHINTMSG = 1;
	public final static byte EXPIRES_DIALOG = 2;
	/**
	 * For HANDLEERRMSG and HANDLEHINTMSG the message's obj is cast to String, so senders of those
	 * codes must put a String there or get a ClassCastException; other codes fall through.
	 */
	private static Handler apHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errMsg = "";
			switch (msg.what) {
			case HANDLEERRMSG:
			case HANDLEHINTMSG:
				errMsg = (String) (msg.obj);
				break;
			default:
				break;
			}
		}
	};
	public static QQAuth mQQAuth;
	public static Tencent mTencent;
	public static boolean isFromSina;

	public static boolean isFromWeixin;

	public static boolean isWeixinShare;

	
	/**
	 * 稿件log目录名
	 */
	public static final String LOG_UPLOAD_PATH = "upload";
	
	/**
	 * 缓存目录名
	 */
	public static final String LOG_UPLOAD_TEMP_PATH = "temp_upload";
	
	private String scid;
	/**
	 * Static, so it lasts for the life of the process and keeps the setup block in onCreate from
	 * running a second time.
	 */
	private static boolean isInit;
	private String token = "YOUR_UPLOAD_USER_TOKEN";
	private static boolean isUseMaa;

	public static void setUseMaa(boolean isUseMaa) {
		VideoApplication.isUseMaa = isUseMaa;
	}

	private NotificationManager notificationManager;

	public NotificationManager getNotificationManager() {
		// Returns the stored manager, or queries the system service without storing the result
		// when none is set yet.
		return notificationManager == null ? (NotificationManager) getSystemService(NOTIFICATION_SERVICE)
				: notificationManager;
	}

	public void setNotificationManager(
			NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}

	public boolean isFromInternal;

	/**
	 * 启动的类型 自己的APP 和新浪启动
	 */
	public final int startFromSeft = 0;
	public final int startFromSinaWeibo = 1;

	/**
	 * 启动的类型的值
	 */
	public int startFromApp = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		videoApplication = this;
		if(!isInit) {
			initXgPush();
			isInit = true;
			MobclickAgent.updateOnlineConfig(videoApplication);
			try {
				// Failures creating or registering the API object are swallowed so the rest of
				// setup still runs; iwxapi can then be null.
				iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
				iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
			} catch (Exception e) {
			}
			notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			context = getApplicationContext();
			Preferences.init(this);
			createTencentInstance();
			// 设置视频缓存路径
			File out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// On ZTE devices with no DCIM directory, "/sdcard/" in the path is swapped for
			// "/sdcard-ext/", e.g. /sdcard/DCIM becomes /sdcard-ext/DCIM/Camera/xiaokaxiu/, and
			// paths without it stay unchanged; an existing DCIM, or any other device, gets the
			// suffix appended directly.
			if(DeviceUtils.isZte()) {
				if(out.exists()){
					VCamera.setVideoCachePath(out+"/Camera/xiaokaxiu/");
				}else{
					VCamera.setVideoCachePath(out.getPath().replace("/sdcard/", "/sdcard-ext/") + "/Camera/xiaokaxiu/");
				}
			} else {
				VCamera.setVideoCachePath(out+"/Camera/xiaokaxiu/");
			}
			// 开启log输出
			VCamera.setDebugMode(true);
			// 初始化拍摄SDK
			VCamera.initialize(this);
			startService(new Intent(this, AssertService.class));
			// 图片缓存
			initImageLoader(this);
			com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
			initUpload();
			mUploaderIntent = new Intent(VideoApplication.this, UploaderService.class);
			startService(mUploaderIntent);
			super.onCreate();
		}
	}
	public void initXgPush(){
		XGPushConfig.enableDebug(getApplicationContext(), true);
		XGPushManager.registerPush(getApplicationContext());
		LogUtil.i("XGPushtoken=="+XGPushConfig.getToken(getApplicationContext()));
		// The push token is read after registration is requested and kept in the static
		// mXgPushToken.
		mXgPushToken=XGPushConfig.getToken(getApplicationContext());
	}
	public Bundle getWeiboBundle() {
		return weiboBundle;
	}

	public void setWeiboBundle(Bundle bundle) {
		this.weiboBundle = bundle;
	}

	public IWXAPI getIwxapi() {
		return iwxapi;
	}

	public void setIwxapi(IWXAPI iwxapi) {
		this.iwxapi = iwxapi;
	}

	public void createTencentInstance() {
		// Creates the share instance from the app id in Constants and stores it in ShareUtil's
		// static mQQShare rather than in this class's mTencent.
		ShareUtil.mQQShare = Tencent.createInstance(Constants.getQQAppId(), getApplicationContext());
	}

	private Intent mUploaderIntent;
	private Intent messageServices;
	private Context context;
	private Bundle weiboBundle;
	private IWXAPI iwxapi;
	public static VideoApplication getInstance() {
		return videoApplication;
	}
	public static Context getContext() {
		return videoApplication;
	}

	/**
	 * mIsDebug is an instance field separate from the static isDebug flag; false is returned, and
	 * setDebug does nothing, until an instance exists.
	 */
	public static boolean isServerDebug() {
		return videoApplication != null ? videoApplication.mIsDebug : false;
	}

	public static void setDebug(boolean isDebug) {
		if (videoApplication != null) {
			videoApplication.mIsDebug = isDebug;
		}
	}

	public static boolean isUseMaa(){
		// Returns the static flag only once an instance exists, so a value set through setUseMaa
		// reads as false before onCreate.
		return videoApplication != null ? isUseMaa : false;
	}

	public static void logClass(String activity, String fragment) {
		if (videoApplication != null) {
			// For example logClass("Main", "Home") stores "[Main][Home]"; getLogClass returns null
			// when an instance exists but logClass was never called.
			videoApplication.mClassLog = String.format("[%s][%s]", activity, fragment);
		}
	}

	public static String getLogClass() {
		return videoApplication != null ? videoApplication.mClassLog : "";
	}

	public static String getResourceString(int value) {
		return videoApplication != null ? videoApplication.getString(value) : "";
	}

	/*
	 * umeng 开发平台渠道号
	 */
	public static String getUmengChannel() {
		return videoApplication != null ? videoApplication.mUmengChannel : "";
	}

	/**
	 * 图片缓存
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Images are cached in a xiaokaxiu/img directory obtained from StorageUtils, with
		// MD5-hashed file names.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), "xiaokaxiu/img");

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Thread.NORM_PRIORITY - 2 is 5 - 2 = 3, keeping loader threads below normal priority.
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO makes the most recently requested images load first.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.writeDebugLogs();
		try {
			// Same 50 MiB (52,428,800 bytes) limit; if LruDiskCache cannot be created the
			// IOException is dropped and the builder keeps the disk settings given above.
			builder.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
		} catch (IOException e) {
		}
		ImageLoader.getInstance().init(builder.build());
	}
	private void initUpload() {
		int uploadType = 1;
		VUpload.setUploadType(uploadType);
		// 设置上传日志目录
		VUpload.setUploadLogPath(getUploadLogDirectory().getPath());
		VUpload.setUploadTempPath(getUploadTempLogDirectory().getPath());
		// 设置是否为调试
		VUpload.setDebugMode(true);
		// 设置上传SDK初始化
		VUpload.initialize(videoApplication, "YOUR_UPLOAD_APP_KEY");
		YixiaS3Client.setOs("android");
		setUser();
	}

	private void setUser() {
		// Passes the token field and scid, which nothing in this class assigns, so the suid handed
		// over is null here.
		VUpload.setUserToken(getUserToken());
		VUpload.setUserSuid(getUserSuid());
		VUpload.setUmengChannel(mUmengChannel);
		VUpload.setVend(videoApplication.getPackageName());
	}
	
	public static File getUploadLogDirectory(){
		File file = null;
		if(videoApplication != null){
			// On ZTE devices the directory lies under createForZte() and is not created here;
			// elsewhere FileUtils supplies the path and mkdir creates only the last missing level.
			// Null is returned when no instance exists.
			if(DeviceUtils.isZte()) {
				file = new File(createForZte(),LOG_UPLOAD_PATH);
			} else {
				//获取指定的缓存的路径
				file = FileUtils.getCacheDiskPath(videoApplication, LOG_UPLOAD_PATH);
				if(file != null && !file.exists()){
					file.mkdir();
				}
			}
		}
		return file;
	} 

	public static File getUploadTempLogDirectory(){
		File file = null;
		if(videoApplication != null){
			if(DeviceUtils.isZte()) {
				// Same rules as getUploadLogDirectory, using the temp_upload name.
				file = new File(createForZte(),LOG_UPLOAD_TEMP_PATH);
			} else {
				file = FileUtils.getCacheDiskPath(videoApplication, LOG_UPLOAD_TEMP_PATH);
				if(file != null && !file.exists()){
					file.mkdir();
				}
			}
		}
		return file;
	} 
	
	/**
	 * Tries /mnt/sdcard-ext/, then /mnt/sdcard/, then the app's internal files directory, and
	 * appends Android/data/com.yixia.xiaokaxiu/files, e.g.
	 * /mnt/sdcard-ext/Android/data/com.yixia.xiaokaxiu/files when the first exists; nothing is
	 * created, and the last fallback needs onCreate to have run.
	 */
	public static File createForZte() {
		File out = new File("/mnt/sdcard-ext/");
		if (!out.exists()) {
			out = new File("/mnt/sdcard/");
			if (!out.exists()) {
				out = videoApplication.getFilesDir();
			}
		}
		return new File(out, "/Android/data/com.yixia.xiaokaxiu/files");
	}

	private String getUserToken() {
		return token;
	}
	private String getUserSuid() {
		return scid;
	}
}
