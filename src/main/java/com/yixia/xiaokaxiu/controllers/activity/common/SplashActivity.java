/*
 * Shows the launch screen, optionally with an ad, then moves on to HomeActivity once. All timing
 * goes through the base class handler. A msgSplashEnd message posted after 3000 ms is the
 * fallback, while the ad callbacks, the skip button and onPause send the same message earlier.
 * dispatchMessage routes it to finishSplash, whose finished flag makes later copies no-ops. When
 * ads are enabled, a SplashAd view is added hidden and shown only on onAdShow, which also cancels
 * the fallback timer. An ad click stores its fields, ends the splash, and posts msgAwake so
 * AppAwakeActivity starts a second later.
 */
package com.yixia.xiaokaxiu.controllers.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.IconManager;
import com.yixia.sdk.view.SplashAd;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.appawake.AppAwakeActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdSizeUtil;
import unnamed.AdUtil;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.ShareTextBuilder;
import unnamed.SplashListener;
import unnamed.SplashLoader;

public class SplashActivity extends SXBaseActivity {

    /**
     * Message codes for the base handler. They are dispatched in dispatchMessage.
     */
    private final byte msgSplashEnd = 0;
    /**
     * Delivered 1000 ms after an accepted ad click, to open AppAwakeActivity with the stored ad
     * fields.
     */
    private final byte msgAwake = 1;

    private RelativeLayout splashContainer;
    private SimpleDraweeView splashImage;
    private SplashLoader adLoader;
    private SplashAd splashAd;

    private Button skipButton;

    /**
     * Set by finishSplash; once true, every later msgSplashEnd is ignored.
     */
    private boolean finished = false;
    /**
     * Lets only the first ad click through. It is set before the click data is parsed or
     * validated, so a rejected click still blocks later ones.
     */
    private boolean adHandled = false;

    private String adId;
    private String adDataStr;
    private String showType;
    private String eventId;

    @Override
    public void setupContent() {

    }

    @Override
    public void initTopNavigation() {
        setContentView(R.layout.activity_splash);
        splashContainer = (RelativeLayout) findViewById(R.id.splash_lay);
        splashImage     = (SimpleDraweeView) findViewById(R.id.iv_splash);
        splashImage.setTag(Boolean.FALSE);

        skipButton = (Button) findViewById(R.id.splash_skip_bt);
    }

    @Override
    public void bindListeners() {
        requestLocationPermission();
        // Fallback: unless an earlier end message arrives, the splash ends 3000 ms after this
        // point.
        handler.sendEmptyMessageDelayed(msgSplashEnd, 3000);

        if (AdConfig.isEnabled()) {
            // The loader is also started from onAdShow; startAdLoader keeps one SplashLoader and
            // calls start each time.
            startAdLoader();
        }
    }

    private void requestLocationPermission() {
        // Request the coarse location permission
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    private static void requestPermission(final Activity context, final String permission) {
        // 2046 is the request code that identifies this request in the permission result callback.
        ActivityCompat.requestPermissions(context, new String[]{permission}, 2046);
    }

    private static boolean hasPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void loadData() {
        if (AdConfig.isEnabled()) {
            // The ad view is sized to the full screen and added hidden (GONE), so the static
            // splash image stays visible until the ad reports it is showing.
            splashAd = new SplashAd(SplashActivity.this, ShareTextBuilder.splashAdId, AdSizeUtil.create(ScreenUtil.getWidth(), ScreenUtil.getHeight()));
            splashAd.setSkipBtnStyle(IconManager.SkipBtnStyle.LARGE_STYLE);
            splashAd.initPlayer();
            splashAd.setVisibility(View.GONE);
            adHandled = false;
            splashContainer.addView(splashAd);
            splashAd.setSplashListener(new SplashListener() {
                @Override
                public void onAdClick(int i, String s, String s1, String s2) {
                    Logger.d("adSDK", "splash onAdClick  i: " + i + "  s: " + s);
                    handleAdClick(ConvertUtils.toStr(i), s);
                    EventStatistics.onSplashAdClick(SplashActivity.this, String.valueOf(splashAd.getId()));
                }

                @Override
                public void onAdShow() {
                    // Removing the pending end message takes the splash off the 3000 ms timer;
                    // from then on it ends through onAdClosed, an ad click or onPause.
                    handler.removeMessages(msgSplashEnd);
                    SplashActivity.this.splashAd.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.GONE);
                    Logger.d("adSDK", "splash onAdShow");
                    startAdLoader();
                    EventStatistics.onSplashAdShow(SplashActivity.this);

                }

                @Override
                public void onAdClosed() {
                    Logger.d("adSDK", "splash onAdClosed");
                    handler.sendEmptyMessage(msgSplashEnd);
                }

                @Override
                public void onLoadFailed(Throwable throwable) {
                    Logger.d("adSDK", "splash onLoadFailed: " + throwable.getLocalizedMessage());
                    // A failed ad load ends the splash at once instead of waiting for the timer.
                    handler.sendEmptyMessage(msgSplashEnd);
                }

                @Override
                public void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> list) {
                    Logger.d("adSDK", "splash onLoadSucceeded");
                }
            });
        } else {
            // Only the no-ad path wires up the skip button; with ads enabled it gets no click
            // listener here.
            skipButton.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the splash immediately; the finished flag stops this from
        // starting HomeActivity twice.
        handler.sendEmptyMessage(msgSplashEnd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.splash_skip_bt) {
            skipButton.setVisibility(View.GONE);
            handler.sendEmptyMessage(msgSplashEnd);
        }
    }

    private void handleAdClick(String s, String json) {
        try {
            // s is the SDK's int click code passed through ConvertUtils.toStr, so an empty value
            // is rejected before adHandled is set.
            if (TextUtils.isEmpty(s)) {
                return;
            }

            if (adHandled) {
                return;
            }
            adHandled = true;

            adId = ConvertUtils.toStr(s);

            // Gson parses the SDK's JSON string; a payload that is not an object throws, and the
            // catch below handles it.
            JsonObject result = new Gson().fromJson(json, JsonElement.class).getAsJsonObject();

            // Each field falls back to "" when it is absent or JSON null. For
            // {"dataStr":"a","showType":null}, dataStr becomes "a", showType becomes "" and
            // eventId becomes "" because it is absent.
            adDataStr = (result.get("dataStr") == null || result.get("dataStr").isJsonNull()) ? "" : result.get("dataStr").getAsString();
            showType  = (result.get("showType") == null || result.get("showType").isJsonNull()) ? "" : result.get("showType").getAsString();
            eventId   = (result.get("eventId") == null || result.get("eventId").isJsonNull()) ? "" : result.get("eventId").getAsString();

            if (!AdUtil.isValid(ConvertUtils.toInt(adId))) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            // The splash ends first, then msgAwake is delivered 1000 ms later to open the ad
            // target.
            handler.sendEmptyMessage(msgSplashEnd);
            handler.sendEmptyMessageDelayed(msgAwake, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case msgSplashEnd:
                // Duplicate end messages from the timer, the ad callbacks, the skip button or
                // onPause stop here once finishSplash has run.
                if (finished)
                    return;

                finishSplash();
                break;
            case msgAwake:
                AppAwakeActivity.startAwake(context, adId, adDataStr, showType, eventId);
                break;
        }
    }

    private synchronized void finishSplash() {
        finished = true;

        // Drops any still-pending fallback message before moving on.
        handler.removeMessages(msgSplashEnd);
        skipButton.setVisibility(View.GONE);
        startHome();
        finish();
    }

    private void startHome() {
        startActivity(new Intent(context, HomeActivity.class));
        overridePendingTransition(R.anim.activity_alpha_enter, R.anim.activity_alpha_exit);
    }

    /**
     * The empty body means the base class version is not run for this activity.
     */
    @Override
    public void removeMessages() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The ad view exists only when ads were enabled in loadData; here it is destroyed and then
        // detached from the container.
        if (splashAd != null) {
            splashAd.onDestroy();
            splashContainer.removeView(splashAd);
        }
    }

    private void startAdLoader() {
        // One loader per activity is created lazily from the application context and reused by
        // later calls.
        if (adLoader == null) {
            adLoader = new SplashLoader(context.getApplicationContext());
        }

        adLoader.start();
    }
}
