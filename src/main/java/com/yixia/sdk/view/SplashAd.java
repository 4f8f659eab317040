/*
 * A splash-position ad view built on the video ad base. initPlayer starts loading with loadAd(1);
 * once the idea is ready, source type 1 loads an image and any other type forces a skip button and
 * loads video, both using the idea's seconds as playCount. When showing starts it places the icon
 * top-left and a skip button that counts down from playCount, styled by whatever setSkipBtnStyle
 * stored. Clicks go to the SplashListener and are then reported.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.IconPosition;

import unnamed.AdListener;
import unnamed.SplashListener;
import unnamed.AdSize;

public class SplashAd extends AdBaseVideo {

    private SplashListener splashListener;

    private IconManager.SkipBtnStyle skipStyle;

    public SplashAd(Context context, String positionId, AdSize size) {
        super(context, positionId, size);
        this.adSize = size;
    }

    public SplashAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void initPlayer() {
        loadAd(1);
    }


    @Override
    protected void onIdeaReady() {
        if (currentIdea != null) {
            int sourceType = currentIdea.getSourceType();
            // playCount is set before the branch so the image and video paths both feed the same
            // value to showSkipButton in onShowStart.
            playCount = currentIdea.getSeconds();
            if (sourceType == 1) {
                loadSourceImage();
            } else {
                //splash 必须要有跳过按钮
                setmIsSkip(true);
                loadVideo();
            }
        }
    }


    @Override
    public void prepareView() {
        resume();
    }

    @Override
    protected Loader.AdType getAdType() {
        return Loader.AdType.SPLASH;
    }

    @Override
    public AdListener getListener() {
        return splashListener;
    }


    @Override
    protected void onShowStart() {
        showIconAtPosition(IconPosition.LEFT_UP);
        // skipStyle stays null unless setSkipBtnStyle was called before showing starts; it is
        // passed on unchanged.
        iconManager.setSkipStyle(getSkipBtnStyle());
        showSkipButton(playCount);
    }

    public IconManager.SkipBtnStyle getSkipBtnStyle() {
        return skipStyle;
    }

    @Override
    public void onDestroy() {
        pause();
        removeAllViews();
    }


    @Override
    public void handleClick() {
        if (splashListener != null) {
            // autoCloseEnabled is cleared only when a listener is set, and before any callback
            // runs; reportClick below runs either way.
            autoCloseEnabled = false;
            if (currentIdea != null) {
                // onAdClick needs a loaded idea for its target and share fields, while
                // onSplashClick fires whenever a listener exists.
                splashListener.onAdClick(currentIdea.getTargetType(),
                        currentIdea.getTargetValue(),
                        currentIdea.getShareIcon(),
                        currentIdea.getShareText());
            }
            splashListener.onSplashClick();
        }
        reportClick();
    }

    public void setSkipBtnStyle(IconManager.SkipBtnStyle skipStyle) {
        this.skipStyle = skipStyle;
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }
}
