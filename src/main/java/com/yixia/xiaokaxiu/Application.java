/*
 * Prepares the app at start: onInit sets share keys, the channel, environment, video editor, crash
 * logging, base SDKs and device info, main-process services, Umeng analytics and the session
 * cache, in that order. initMainProcess acts only in the process named after the package, never in
 * the guard process; there it registers on the event bus, starts push, uploads, statistics and the
 * Weibo SDK, and requests server config. That registration lets onAppStatusChanged pause the
 * shared player manager's tasks in the background and resume them in the foreground. Static
 * helpers and login wrappers serve older screens through getInstance.
 */
package com.yixia.xiaokaxiu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixvidex.st.STReport;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.umeng.analytics.MobclickAgent;
import com.yixia.base.YiXiaSDK;
import com.yixia.base.bean.DeviceBean;
import com.yixia.libs.android.SXBaseApplication;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.powervlib.PowerVUIModule.SupportCenter;
import com.yixia.upload.service.UploaderService;
import com.yixia.xiaokaxiu.model.eventbus.AppStatusEvent;
import com.yixia.xiaokaxiu.publish.SVEConfigure;
import com.valvivio.framework.bean.MineBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.live.media.YXStandardPlayerMgr;

import unnamed.AppBuild;
import unnamed.BackgroundHandler;
import unnamed.ClientVersion;
import unnamed.PrefsStore;
import unnamed.LocalStore;
import unnamed.AppPreferences;
import unnamed.StoragePaths;
import unnamed.Logger;
import unnamed.ConvertUtils;
import unnamed.AppEnv;
import unnamed.ActivityTracker;
import unnamed.EnvSetup;
import unnamed.StatsReporter;
import unnamed.UploadConfig;
import unnamed.UploadClient;
import unnamed.FileUtil;
import unnamed.RomUtil;
import unnamed.DeviceUtil;
import unnamed.EventStatistics;
import unnamed.ChannelUtil;
import unnamed.UserSession;
import unnamed.LogoutHelper;
import unnamed.ShareTextBuilder;
import unnamed.CrashLogger;
import unnamed.AppSettings;
import unnamed.ConfigManager;
import unnamed.DialogHolder;
import unnamed.SessionCache;
import unnamed.VideoEditor;
import unnamed.AppInfo;
import unnamed.ConfigRequest;
import unnamed.UserInfoProvider;
import unnamed.StringUtil;
import unnamed.MineStore;
import unnamed.NetworkHelper;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VendorPushCheck;
import unnamed.PushManager;
import unnamed.PushChannelFilter;
import unnamed.PushLog;
import unnamed.ShareConfig;
import unnamed.ProcessGuard;

public class Application extends SXBaseApplication {

    public static long      startupTime;

    /** Whether face stickers were on for the video being published (read by the publish statistics). */
    public static boolean faceUEnabled;


    /**
     * 渠道标识
     */
    public String channelName = "guanfang";

    private Intent uploadServiceIntent;
    /**
     * The last config request; requestServerConfig cancels it before replacing it, so only the
     * newest one is kept.
     */
    private ConfigRequest request;
    /**
     * Handed to UploadConfig through getSignKey in configureUploadKeys.
     */
    private String signKey = "YOUR_UPLOAD_SIGN_KEY";

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onInit() {
        // The base class setup runs before any of the app's own initialisation.
        super.onInit();
        //初始化第三方sdks
        initThirdPartySdks();
        initPlaceholder();
        //渠道号
        String channel = ChannelUtil.getChannel(this, true);
        // The channel is stored in ConfigManager before the later steps, and initVideoEditor also
        // receives it directly.
        ConfigManager.getInstance().setChannel(channel);
        EnvSetup.init(this, false);
        initVideoEditor(this, channel);

        /**Crash信息打印*/
        initCrashLogger();

        /**基础配置sdks*/
        initBaseSdks();
        // initBaseSdks runs just before this, so LocalStore, PrefsStore and the device info are
        // set up before the main-process services; initUserSession comes last.
        initMainProcess();
        initUmengAnalytics();
        initUserSession();
    }


    /**
     * Registers the QQ, WeChat and Weibo app credentials with ShareConfig before any other SDK is
     * set up.
     */
    private void initThirdPartySdks(){
        //qq
        ShareConfig.getInstance().setQqAppId("YOUR_QQ_APP_ID");
        //wx
        ShareConfig.getInstance().setWeixinApp( "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        //sina
        ShareConfig.getInstance().setWeiboApp("YOUR_WEIBO_APP_KEY","http://");

    }

    public void initMainProcess() {
		// In the guard process none of the main-process setup runs.
		if (ProcessGuard.isGuardProcess((Context)this)) {
			return;
		}
		String currentProcessName = DeviceUtil.getProcessName(this,
				android.os.Process.myPid());
		// Any other process of the app, whose name differs from the package name, also skips all
		// of the following.
		if (getPackageName().equals(currentProcessName)) { // 主进程
			Logger.info("com.yixia.xiaokaxiu app_process_ oncreate");

			// Needed for onAppStatusChanged to receive events; onTerminate unregisters.
			EventBusHelper.getDefault().register(this);
			AppPreferences.getInstance().put("IS_APP_RUNNING", "");
			FileUtil.setRootDir("xiaokaxiu//");
			initPushSdk();
			MobclickAgent.setScenarioType(this,
					MobclickAgent.EScenarioType.E_UM_GAME);
			ProcessGuard.install(this);

			AppPreferences.getInstance().put("WonderfulShowFoundFirstOpen", "1");

			// Upload keys and directories are set before the service is started inside
			// initUploadService.
			initUploadService();
			initStatistics();
			// STReport
			initStatReport();

			// Registers the Weibo SDK with the app key, redirect URL and the comma-separated
			// permission scopes it requests.
			WbSdk.install(
					this,
					new AuthInfo(
							this,
							"YOUR_WEIBO_APP_KEY",
							"http://",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
			// 前后台检测
			ActivityTracker.register(this);

			// Fixes the recommend list type on first launch and publishes it to ShareTextBuilder.
			initRecommendListType();

			// Clears any dialog DialogHolder kept before the config request goes out.
			DialogHolder.getInstance().setDialog(null);
			requestServerConfig();
		}
	}

    /** Also run by the current App class: the previous generation's screens read this configuration. */
    public static void initVideoEditor(android.app.Application app, String channelId) {
        // Builds the editor configuration from the app, channel, environment, project type, keys
        // and user provider, hands it to init, then calls start on the shared instance.
        VideoEditor.init(new SVEConfigure.Builder(app,channelId,
                        AppSettings.environment,
                        SVEConfigure.ProjectType.XIAOKAXIU,
                        "2.4.7")
                        .withKeyTwo("YOUR_SVE_KEY_ONE")
                        .withKeyThree("YOUR_SVE_KEY_TWO")
                        .withExtra( "YOUR_SVE_KEY_THREE")
                        .withDebugMode(false)
                        .withAppVersion(0)
                        .withUserProvider( new UserInfoProvider() )
                        .build());

        // 初始化
        VideoEditor.getInstance().start();
        // the engine's record, import and edit screens reach the app's supports through it
        try {
            // A failure to build the UI configuration is printed and swallowed, so startup
            // continues without it.
            new MVUConfigure.Builder(app, new SupportCenter()).build();
        } catch (MVEException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化统计
     */
    private void initStatistics() {
        // The reporter is initialised with the app key every time but only started when
        // ConfigManager is not in silent mode; the channel is set in both cases.
        StatsReporter.init(getApplicationContext(), ShareTextBuilder.statsAppKey);

        if(!ConfigManager.getInstance().isSilentMode()){
            StatsReporter.getInstance().start();
        }
        StatsReporter.getInstance().setChannel(AppInfo.getAppFrom());
    }


    private void requestServerConfig() {
        // Cancelling first keeps a second call from leaving an older request running alongside the
        // new one.
        if(request != null){
            request.cancleRequest();
        }
        request = new ConfigRequest();
        HashMap<String, String> params = new HashMap<>();

        // Both callbacks are empty and params is empty, so the request is sent with no extra
        // parameters and its result is not used here.
        request.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
                //保留空实现
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                //保留空实现
            }
        }, params ).execute();
    }

    /**
     *初始化推送
     */
    private void initPushSdk(){
        // 设置是否打印日志信息
        PushLog.setEnabled(false);
        // The filter accepts exactly one push channel per device: 108 where VendorPushCheck
        // supports the device, else 107 on a legacy device, else 101. For example, with vendor
        // support absent and isLegacyDevice true, 107 is accepted and 101 rejected.
        PushManager.init(this, new PushChannelFilter() {
            @Override
            public boolean accept(int channel, String deviceToken) {
                if(VendorPushCheck.isSupported(Application.this)){
                    if (channel == 108) {
                        return true;
                    }
                }else if(isLegacyDevice()){
                    if (channel == 107) {
                        return true;
                    }
                }else{
                    if (channel == 101) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Starts only after init has installed the filter above.
        PushManager.start(); // 开启推送通道
    }


    /**
     * True only on the target ROM when the first number in its version string is above 3. For
     * example, "V5.1" gives 5, so true, and "V3" gives false.
     */
    private boolean isLegacyDevice() {
        if(RomUtil.isTargetRom()){
            String model = RomUtil.getRomVersion();
            if(TextUtils.isEmpty(model)){
                return false;
            }
            // Only the first run of digits counts: "V10.2" gives 10.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(model);
            // The find result is not checked; with no digit in the string, group throws and the
            // catch below returns false, as it also does when the digits overflow an int.
            matcher.find();
            int temp ;
            try {
                temp = Integer.valueOf(matcher.group());
            }catch (Exception e){
                return false;
            }
            return temp > 3;
        }
        return false;
    }

    /**
     * Concurrency, directories, debug flag and app key are set before init, then the keys, and
     * only then is UploaderService started.
     */
    private void initUploadService(){
        UploadConfig.setConcurrency(1);
        UploadConfig.setUploadDir(StoragePaths.getPath(this, "upload"));
        UploadConfig.setTempDir(StoragePaths.getPath(this, "temp_upload"));
        UploadConfig.setDebug(false);
        // getInstance returns this object when it is the running application.
        UploadConfig.init(getInstance(),"YOUR_WEIBO_APP_KEY");
        UploadClient.setPlatform("android");
        /**
         * 初始化keys = sign * channel * packetName
         */
        configureUploadKeys();
        uploadServiceIntent= new Intent(this, UploaderService.class);
        //开启服务
        startService(uploadServiceIntent);
    }

    /**
     * 配置key
     */
    private void configureUploadKeys() {
        // The channel sent here is the channelName field, not the channel ChannelUtil returned in
        // onInit.
        UploadConfig.setSignKey(getSignKey());
        UploadConfig.setChannel(channelName);
        UploadConfig.setPackageName( getInstance().getPackageName());
    }

    private String getSignKey(){return signKey;}

    /**
     * 初始化Crash Logger
     */
    public void initCrashLogger() {
        CrashLogger.init(this);
    }

    public static String formatCount(int count){
        // Counts above 10000 become ten-thousands with one decimal and a "w"; 10000 itself and
        // anything lower, including negatives, stay plain.
        if(count > 10000){
            BigDecimal bigDecimal = BigDecimal.valueOf(count/10000.0);
            // Rounding mode 4 is ROUND_HALF_UP: 15650 gives 1.565, rounded to 1.6, so "1.6w";
            // 12345 gives "1.2w" and 99999 gives "10.0w".
            BigDecimal b = bigDecimal.setScale(1, 4); // 四舍五入,保留1位小数
            String num = b.toString();
            return ConvertUtils.toText((Object) (num + "w"));
        }else{
            return ConvertUtils.toText(Integer.valueOf(count));
        }
    }


    /**
     * Appends "test" or "dev" with no space when apiHost starts with the test or dev prefix; an
     * empty host, the plain api prefix or any other host, such as an https one, gives just
     * "Version" and the version name.
     */
    public String getVersionText(){
        String versionText = "Version " + AppEnv.getVersionName();
        if (StringUtil.isEmpty(ShareTextBuilder.apiHost)) {
            return versionText;
        }
        if(ShareTextBuilder.apiHost.startsWith("http://api")){
            return versionText;
        }else if(ShareTextBuilder.apiHost.startsWith("http://test.api")){
            return versionText + "test";
        }else if(ShareTextBuilder.apiHost.startsWith("http://dev.api")){
            return versionText + "dev";
        }
        return versionText;

    }

    public String getDeviceIdentifier() {
        return ChannelUtil.getIdentifier((Application)SXBaseApplication.getInstance(), true, "");
    }

    private void initStatReport() {
        // STReport gets the device id and ChannelUtil's identifier, with its last flag false.
        STReport.init(this, AppEnv.getDeviceId(),getDeviceIdentifier(), false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Each trim level is passed to CrashLogger as well as the base class.
        CrashLogger.onTrimMemory(level);
        Logger.info("memory....:onTrimMemory....");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CrashLogger.onLowMemory();
        Logger.info("memory....:onLowMemory");
    }

    @Override
    public void onTerminate() {
        Logger.info("xkxapplciationonTerminate");
        super.onTerminate();
        // Undoes the registration made in initMainProcess; the shared player manager is then
        // closed.
        EventBusHelper.getDefault().unregister(this);

        YXStandardPlayerMgr.closeInstance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChanged(AppStatusEvent event) {
        Logger.debug("onAppStatusChanged status = " + event.getStatus());
        // BACKGROUND and FOREGROUND are checked separately; any other status changes nothing.
        if (event.getStatus() == AppStatusEvent.Status.BACKGROUND) {
            // In the background the app's handler runs first, then the player manager's tasks are
            // paused.
            BackgroundHandler.onBackground(this);
            //后台停止MgrTask
            pauseMgrTasks();
        }
        if (event.getStatus() == AppStatusEvent.Status.FOREGROUND) {
            // Set on every return to the foreground; nothing here clears it.
            ShareTextBuilder.enteredForeground = true;
            //前台恢复MgrTask
            resumeMgrTasks();
        }
    }

    private void resumeMgrTasks(){
        YXStandardPlayerMgr yxStandardPlayerMgr = YXStandardPlayerMgr.getSharedInstance();
        // false resumes the tasks that pauseMgrTasks stopped with true.
        yxStandardPlayerMgr.pauseMgrTask(false);
    }

    private void pauseMgrTasks(){
        YXStandardPlayerMgr yxStandardPlayerMgr = YXStandardPlayerMgr.getSharedInstance();
        yxStandardPlayerMgr.pauseMgrTask(true);
    }

    private void initUmengAnalytics() {
        // Umeng is started only when a channel can be read; EventStatistics is initialised either
        // way.
        String channelId = ChannelUtil.readChannel(this);
        if (channelId != null) {
            try {
                // The Umeng key comes from the UMENG_APPKEY meta-data entry of the app's manifest;
                // a missing package is printed and skipped.
                String umengKey = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, umengKey, channelId));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        EventStatistics.init(this);
    }

    private void initBaseSdks() {
        // ClientVersion gets these fixed values, while DeviceBean and YiXiaSDK take the AppBuild
        // version.
        ClientVersion.versionName = "1.0.0";
        ClientVersion.versionCode = "1000";

        // LocalStore must be initialised before fillDeviceInfo, which reads the stored sim type
        // from it.
        LocalStore.init(getApplicationContext());

        PrefsStore.init(getApplicationContext());
        DeviceBean.getInstance().setAppId("11");
        // Copied only when UserSession.current is already set at this point; fillDeviceInfo
        // repeats the same copy.
        if(UserSession.current != null) {
            DeviceBean.getInstance().setAccessToken(UserSession.current.accesstoken);
        }
        fillDeviceInfo();
        initYiXiaSdk();
    }

    private void initYiXiaSdk() {
        // Returns at once when YiXiaSDK reports it needs no init, so none of the values below are
        // set again.
        if (!YiXiaSDK.isNeedInit()) {
            return;
        }
        YiXiaSDK.init(this);
        // memberId & accessToken
        if (MineStore.isLoggedIn()) {
            MineBean mine = MineStore.getMine();
            YiXiaSDK.setUser(String.valueOf(mine.getId()),
                    mine.getAccessToken());
        }
        // keyAppId
        YiXiaSDK.setAppId("11");
        // versionName
        YiXiaSDK.setVersionName(AppBuild.VERSION_NAME);
        //deviceId
        YiXiaSDK.setDeviceId(AppEnv.getDeviceId());
        // keyFrom
        YiXiaSDK.setFrom("0",AppInfo.getAppFrom());
        // network & maid
        NetworkHelper helper = new NetworkHelper(this);
        YiXiaSDK.setNetworkAndMaid(String.valueOf(helper.getNetwork()),
                helper.getMaid());
    }

    private void fillDeviceInfo() {
        DeviceBean device = DeviceBean.getInstance();
        // The sim type is the long stored under "KingRecord", 0 when absent, sent as a string such
        // as "0".
        long simType = LocalStore.getInstance().getLong("KingRecord", 0L);
        device.setSimType(String.valueOf(simType));
        device.setDeviceId(AppEnv.getDeviceId());
        device.setLanguage(Locale.getDefault().getLanguage());
        device.setSystemVersion(Build.VERSION.RELEASE);
        device.setAppVersion(AppBuild.VERSION_NAME);
        device.setDeviceName(Build.BRAND);
        device.setBuildVersion(String.valueOf(AppBuild.VERSION_CODE));
        device.setModel(Build.MODEL);
        device.setChannel(AppInfo.getAppFrom());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        device.setWidth(displayMetrics.widthPixels);
        device.setHeight(displayMetrics.heightPixels);
        device.setApplicationId(getPackageName());
        NetworkHelper helper = new NetworkHelper(this);
        device.setMaid(helper.getMaid());
        device.setNetwork(helper.getNetwork());

        device.setAmd(AppEnv.getAmd());

        // Location is always sent as "0", "0" here; SessionCache gets the member's own coordinates
        // in initUserSession.
        device.setLatitude("0");
        device.setLongitude("0");
        if(UserSession.current != null) {
            DeviceBean.getInstance().setAccessToken(UserSession.current.accesstoken);
        }
    }


    public void initUserSession() {
        // Reset then init gives a fresh cache on each call; the five member values are copied only
        // when logged in, so a signed-out user leaves them unset.
        SessionCache.reset();
        SessionCache.getInstance().init(getApplicationContext());
        //当用户已经登录 --> 设置用户缓存
        if (UserSession.isLoggedIn()) {
            SessionCache.getInstance().setLatitude(String.valueOf(UserSession.current.getLatitude()));
            SessionCache.getInstance().setLongitude(String.valueOf(UserSession.current.getLongitude()));
            SessionCache.getInstance().setMemberId(String.valueOf(UserSession.current.getMemberid()));
            SessionCache.getInstance().setAccessToken(UserSession.current.getAccesstoken());
            SessionCache.getInstance().setLoginType(String.valueOf(UserSession.current.getLoginType()));
        }
    }


    /** True when signed in; otherwise opens the sign-in screen (see LogoutHelper.checkLogin). */
    public boolean checkloginApp(Context context, int requestCode) {
        return LogoutHelper.checkLogin(context, requestCode);
    }

    public boolean checkLogin(Context context, int requestCode) {
        // Another name for checkloginApp with the same arguments and result.
        return checkloginApp(context, requestCode);
    }

    /** As checkloginApp, with the sign-in result going to the fragment. */
    public boolean checkloginApp(Context context, android.support.v4.app.Fragment fragment, int requestCode) {
        if (UserSession.isLoggedIn()) {
            return true;
        }
        // The sign-in screen is started by class name from the fragment, so its result comes back
        // to that fragment with requestCode; the method then returns false.
        fragment.startActivityForResult(new Intent().setClassName(context,
                "com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining"), requestCode);
        return false;
    }

    /**
     * The old screens' handle on this class (they cast SXBaseApplication's instance to it). Under
     * another Application class it is a detached instance on that application's context.
     */
    public static Application getInstance() {
        android.app.Application app = SXBaseApplication.getInstance();
        if (app instanceof Application) return (Application) app;
        // Each call under another application class builds a new detached instance; its onCreate
        // and onInit never run, so its fields keep their defaults.
        Application detached = new Application();
        detached.attachBaseContext(app);
        return detached;
    }

    /** SXBaseApplication's shared instance as the old screens cast it: the handle of getInstance. */
    public static Application getSharedInstance() {
        return getInstance();
    }

    public boolean isLogin() {
        return UserSession.isLoggedIn();
    }

    /** Signs the member out. */
    public void logoutApp() {
        LogoutHelper.logout(null);
    }

    /** Takes the member just saved under "KEY_LOGIN_USER" as the signed-in user. */
    public void loginApp() {
        // Clears the current user first, then rebuilds the session cache from scratch.
        UserSession.current = null;
        initUserSession();
    }

    public void initRecommendListType() {
        // The type is set only on first use: 0 when logged in, 1 otherwise; later calls keep the
        // stored value.
        String name = AppPreferences.getInstance().getString("KEY_RECOMMEND_LIST_TYPE", "");
        if (TextUtils.isEmpty(name)) {
            if (UserSession.isLoggedIn()) {
                AppPreferences.getInstance().put("KEY_RECOMMEND_LIST_TYPE", Integer.valueOf(0));
            } else {
                AppPreferences.getInstance().put("KEY_RECOMMEND_LIST_TYPE", Integer.valueOf(1));
            }
        }

        // Read back as a string with default "1", then published to ShareTextBuilder.
        ShareTextBuilder.recommendListType = AppPreferences.getInstance().getString("KEY_RECOMMEND_LIST_TYPE", "1");
    }

    private void initPlaceholder() {
    }
}
