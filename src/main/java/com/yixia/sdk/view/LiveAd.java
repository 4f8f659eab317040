/*
 * Live ad view built on AdBaseVideo: its LIVE type makes the base request an area of screen height
 * minus adSize.height, and redTarget supplies the extra load parameters. When an idea is chosen
 * its seconds become playCount and the video is loaded; when showing starts the skip button and
 * detail icon are added.
 */
package com.yixia.sdk.view;

import com.yixia.sdk.loader.Loader.AdType;

import unnamed.AdListener;
import unnamed.LiveAdListener;
import unnamed.RedTarget;

public class LiveAd extends AdBaseVideo {

    private LiveAdListener liveListener;
    private RedTarget redTarget;

    protected LiveAd() {
        super(null, null);
    }


    @Override
    protected AdType getAdType() {
        return AdType.LIVE;
    }


    @Override
    public AdListener getListener() {
        return liveListener;
    }

    @Override
    public String getRedTargetParams() {

        // setRedTarget() must be called before loadAd(), because the load request reads this
        // value.
        return redTarget.getParams();
    }



    @Override
    public void onDestroy() {

        pause();
        removeAllViews();
    }

    @Override
    public void handleClick() {
        // A tap closes the ad first and passes the target on only when a target value exists; the
        // click is reported either way.
        if (liveListener != null) {
            liveListener.onAdClose();
            if (currentIdea != null && currentIdea.getTargetValue() != null) {
                liveListener.onAdClick(currentIdea.getTargetType(), currentIdea.getTargetValue(),
                        currentIdea.getShareIcon(), currentIdea.getShareText());
            }
        }
        reportClick();
    }

    public void setLiveListener(LiveAdListener liveListener) {
        this.liveListener = liveListener;
    }

    public void setRedTarget(RedTarget redTarget) {

        this.redTarget = redTarget;
    }

    @Override
    protected void onShowStart() {
        showSkipButton(playCount);
        addSkipButton();
    }


    @Override
    protected void onIdeaReady() {
        playCount = currentIdea.getSeconds();
        loadVideo();
    }

    @Override
    public void prepareView() {

        resume();
    }
}
