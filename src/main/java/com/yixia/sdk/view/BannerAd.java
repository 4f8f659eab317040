/*
 * Banner ad view: once the base class picks an idea, onIdeaReady() downloads its image through
 * loadSourceImage(), and taps reach handleClick() through the base onClick(). onDestroy() removes
 * child views and drops the listener.
 */
package com.yixia.sdk.view;

import android.content.Context;

import com.yixia.sdk.loader.Loader.AdType;

import unnamed.BannerAdListener;

public class BannerAd extends AdBaseView {

    private BannerAdListener bannerListener;

    protected BannerAd() {
        // With a null slot ID, prepareAd() returns before building any view.
        super((Context) null, (String) null);
    }

    @Override
    protected AdType getAdType() {
        return AdType.BANNER;
    }

    @Override
    public BannerAdListener getListener() {
        return bannerListener;
    }

    @Override
    public void onDestroy() {
        removeAllViews();
        if (bannerListener != null) {
            bannerListener = null;
        }
    }

    @Override
    public void handleClick() {
        // The click is reported before the listener is checked, so it is counted even after
        // onDestroy() has cleared the listener.
        reportClick();
        if (bannerListener != null && currentIdea != null) {
            bannerListener.onAdClick(currentIdea.getTargetType(), currentIdea.getTargetValue(),
                    currentIdea.getShareIcon(), currentIdea.getShareText());
        }
    }

    public void setBannerListener(BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void prepareView() {


    }

    @Override
    protected void onIdeaReady() {
        loadSourceImage();


    }
}
