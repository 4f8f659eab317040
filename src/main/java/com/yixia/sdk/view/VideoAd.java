/*
 * A video-position ad view on the same base as the splash view. When the idea is ready it copies
 * the idea's seconds into playCount and always loads video. When showing starts it places the icon
 * bottom-left, shows the skip button counting from playCount and adds it. Clicks mark the view
 * clicked, notify the VideoListener with the idea's target and share data, and report the click,
 * with any exception logged rather than thrown. Teardown runs the base onDestroy, pauses and
 * removes every child view.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.IconPosition;

import unnamed.AdListener;
import unnamed.VideoListener;
import unnamed.RedTarget;
import unnamed.LogUtil;

public class VideoAd extends AdBaseVideo {

    private VideoListener videoListener;

    /**
     * Shared tag for every debug and exception log in this class.
     */
    private static String TAG = "videoAdPause";

    private RedTarget redTarget;

    /**
     * Only stored by setUseTime and written into the onShowStart debug log.
     */
    private int useTime;

    public void setRedTarget(RedTarget redTarget) {
        this.redTarget = redTarget;
    }

    @Override
    public String getRedTargetParams() {
        // setRedTarget must have been called first, since redTarget is dereferenced directly.
        return redTarget.getParams();
    }

    /**
     * Set to true by handleClick, but only when a VideoListener is present.
     */
    private boolean clicked;

    public VideoAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onIdeaReady() {
        if (currentIdea != null) {
            playCount = currentIdea.getSeconds();
            loadVideo();
        }
    }


    @Override
    public void prepareView() {
        resume();
    }

    @Override
    protected Loader.AdType getAdType() {
        return Loader.AdType.VIDEO;
    }

    @Override
    public AdListener getListener() {
        return videoListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pause();
        LogUtil.debug(TAG, "VideoAd_onDestroy_removeAllViews()this" + this.toString());
        removeAllViews();
    }


    @Override
    public void handleClick() {
        // The try covers the host's listener callbacks and reportClick, so a throwing callback is
        // logged under TAG instead of escaping the click handler.
        try {
            if (videoListener != null) {
                setClick(true);

                if (currentIdea != null) {
                    videoListener.onAdClick(currentIdea.getTargetType(),
                            currentIdea.getTargetValue(),
                            currentIdea.getShareIcon(),
                            currentIdea.getShareText());
                }

                videoListener.onVideoClick();
            }
            reportClick();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }


    @Override
    protected void onShowStart() {
        showIconAtPosition(IconPosition.LEFT_DOWN);

        showSkipButton(playCount);

        LogUtil.debug(TAG, "VideoAd_addIconView mSecond =" + playCount + " useTime =" + useTime);
        addSkipButton();
    }

    public void setClick(boolean clicked) {
        this.clicked = clicked;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
