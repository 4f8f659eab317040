/*
 * Sets up the Umeng share, analytics and push SDKs through a lazily created singleton. init sets
 * logging, encryption, app keys and the share platforms, then registers push, with the singleton
 * itself acting as the registration callback. needRegister records whether the device had no push
 * registration id before register was called. Because of this, the first success after a fresh
 * registration forces a global config refresh, and later successes do not.
 */
package com.yixia.xiaokaxiu.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalvovel.global.GlobalConfigManager;
import com.zalvovel.util.ChannelUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.yixia.xiaokaxiu.push.PushClickHandler;
import com.yixia.xiaokaxiu.push.PushMessageHandler;

public class SdkInitializer implements IUmengRegisterCallback {

    private boolean needRegister = false;

    private SdkInitializer() {
    }

    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, and JVM
         * class-initialisation rules make this thread-safe without locking.
         */
        private static SdkInitializer INSTANCE = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        //分享
        UMShareAPI.get(context);
        //动态日志打开与否
        UMConfigure.setLogEnabled(false);
        //umeng数据加密
        UMConfigure.setEncryptEnabled(true);
        //umeng appKey
        UMConfigure.init(context,
                "YOUR_UMENG_APP_KEY",
                ChannelUtil.getNoReleaseChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET");
        // 自动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // qq平台key
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 微信平台key
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 新浪微博平台key
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        //推送
        registerPush(context);
    }

    private void registerPush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // This is checked before register, so it reflects whether an id already existed before
        // this attempt.
        needRegister = TextUtils.isEmpty(mPushAgent.getRegistrationId());
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(this);
        //设置自定义消息的处理
        mPushAgent.setMessageHandler(PushMessageHandler.INSTANCE);
        //设置消息点击的处理
        mPushAgent.setNotificationClickHandler(PushClickHandler.INSTANCE);
        //设置0个消息仅通知栏处理，无栏目展示
        mPushAgent.setDisplayNotificationNumber(0);
    }

    @Override
    public void onSuccess(String deviceToken) {
        //推送注册成功回调
        Log.e("umeng", "register deviceToken = " + deviceToken);
        // When an id already existed, a success only logs the token.
        if (needRegister) {
            //发送deviceToken
            needRegister = false;
            // The flag is cleared first, so repeated onSuccess callbacks after one init trigger
            // only one refresh.
            GlobalConfigManager.getInstance().forceRefresh();
        }
    }

    @Override
    public void onFailure(String code, String message) {
        //推送注册失败回调
        Log.e("umeng", "register onFailure = " + code + "; " + message);
    }
}
