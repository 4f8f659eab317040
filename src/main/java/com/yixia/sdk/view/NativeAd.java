/*
 * Native ad that builds no view of its own: it only loads data, and nativeListener learns of it
 * through onAdLoaded. The first loadAd2() call requests from Loader; later calls reselect and
 * report from the stored response.
 */
package com.yixia.sdk.view;

import android.content.Context;

import com.yixia.sdk.loader.Loader.AdType;

import unnamed.AdListener;
import unnamed.AdSize;
import unnamed.NativeAdListener;

public class NativeAd extends AdBaseView {
    protected NativeAdListener nativeListener;

    public NativeAd(Context context, String slotId, AdSize adSize) {
        super(context, slotId);
        // Assigned after init() has already run; prepareAd() uses adSize only for splash and
        // banner, so a native view does not depend on it there.
        this.adSize = adSize;

    }

    public void loadAd2(int StateIdx){
        loadAd(StateIdx);
    }



    @Override
    protected AdType getAdType() {
        return AdType.NATIVE;
    }

    @Override
    public AdListener getListener() {

        return nativeListener;
    }

    @Override
    public void onDestroy() {
        if (nativeListener != null) {
            nativeListener = null;
        }
    }

    @Override
    public void handleClick() {
    }

    @Override
    protected void onIdeaReady() {

    }

    @Override
    public void prepareView() {
    }

    public void setNativeListener(NativeAdListener nativeListener) {
        this.nativeListener = nativeListener;
    }
}
