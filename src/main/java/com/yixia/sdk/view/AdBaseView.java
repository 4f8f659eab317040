/*
 * Abstract RelativeLayout that the concrete ad views build on: it fetches ad data for a slot,
 * picks one idea at random, and sends show, click, skip, countdown and error events to whatever
 * listener the subclass returns from getListener(), cast by adType. Every constructor stores
 * slotId, context and, where given, adSize before calling init(). init() fixes adType from the
 * subclass, prepares splash and banner views and installs responseListener. The first loadAd()
 * goes to Loader, whose callback stores the response and feeds responseListener, which selects an
 * idea and caches and reports the list; selectRandomIdea() then builds a fresh IconManager and
 * calls onIdeaReady().
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.sdk.R;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.loader.Loader.AdType;
import com.yixia.sdk.model.IconPosition;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.report.AdStatReporter;

import java.util.List;
import java.util.Random;

import video.yixia.tv.lab.collection.CollectionUtils;

import unnamed.AdListener;
import unnamed.AdSize;
import unnamed.AdViewUtils;
import unnamed.BannerAdListener;
import unnamed.DownloadResult;
import unnamed.ExtendParams;
import unnamed.ImageDownloader;
import unnamed.LiveAdListener;
import unnamed.LoadCallback;
import unnamed.LogUtil;
import unnamed.ResponseListener;
import unnamed.ScreenUtil;
import unnamed.SdkConfig;
import unnamed.SkipListener;
import unnamed.SplashAdListener;
import unnamed.VideoAdListener;

/**
 * <b>类介绍：</b> 广告view的基类，统一处理曝光/点击的统计上报
 */


public abstract class AdBaseView extends RelativeLayout implements View.OnClickListener {

    private static String logTag = "videoAdPause";
    /**
     * 广告位ID：也就是传统广告SDK中的广告位ID
     */
    protected String slotId;
    /**
     * 当前广告位ID下出的所有广告单元
     */
    protected List<XResponseEntity.XIdeaEntity> ideaList;
    /**
     * 当前显示的广告单元
     */
    protected XResponseEntity.XIdeaEntity currentIdea;

    /**
     * Whole loader response; once it is non-null, loadAd() reuses it instead of requesting again,
     * and responseListener overwrites it.
     */
    protected XResponseEntity response;

    /**
     * 当前广告单元id
     */
    protected String ideaId;
    //是否显示跳过按钮
    protected boolean isSkip = false;
    protected Context context;
    /**
     * Rebuilt by each selectRandomIdea() call, so it is null until an idea has been picked; every
     * icon, skip and detail helper below dereferences it.
     */
    protected IconManager iconManager;
    /**
     * Shared source for idea selection; each selectRandomIdea() draws an index from it.
     */
    protected Random random = new Random();
    protected ImageView imageView;
    protected AdSize adSize;
    protected AdType adType;
    /**
     * Cleared by onSkipClicked() so that a countdown reaching zero after a skip does not call
     * onCountdownEnd() and close the ad a second time.
     */
    protected boolean autoCloseEnabled = true;
    /**
     * Screen density read in init(); createAdImageView() uses it to turn banner sizes into pixels.
     */
    protected float density;
    protected ExtendParams extendParams;
    /**
     * Created in init(); the loader callback forwards a good response to it. Because it is public,
     * a response can also be handed in directly, after which loadAd() takes the cached branch
     * instead of requesting.
     */
    public ResponseListener responseListener;
    /**
     * Layout for imageView, chosen in createAdImageView() by ad type.
     */
    protected RelativeLayout.LayoutParams layoutParams;

    /**
     * Called from prepareAd() only for splash and banner types, while the view is still being
     * constructed.
     */
    public abstract void prepareView();

    /**
     * Called inside init() while the base constructor runs, before subclass fields are
     * initialised, so overrides should return a constant.
     */
    protected abstract AdType getAdType();

    public abstract void handleClick();

    /**
     * Each event path casts the result to the listener type matching adType, so a subclass must
     * return a listener of that type or null.
     */
    public abstract <T> T getListener();

    /**
     * Hook run at the end of selectRandomIdea(), once currentIdea and iconManager are set.
     */
    protected abstract void onIdeaReady();

    /**
     * Extra targeting string passed to Loader.load(); null here, overridden by LiveAd.
     */
    public String getRedTargetParams() {
        return null;
    }

    /**
     * 从布局属性创建广告view
     */
    public AdBaseView(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.params);

        String xcid = a.getString(R.styleable.params_xcid);
        // Missing width or height attributes default to 0, giving a zero-sized AdSize.
        Integer xwidth = a.getInteger(R.styleable.params_xwidth, 0);
        Integer xheight = a.getInteger(R.styleable.params_xheight, 0);

        this.context = context;
        // slotId must be assigned before init(), because prepareAd() returns early when it is
        // empty; a missing xcid attribute leaves it null and so skips view preparation.
        this.slotId = xcid;
        this.adSize = AdSize.create(xwidth, xheight);

        init();
        a.recycle();
    }

    /**
     * Leaves adSize null, which createAdImageView() handles only for a splash, by filling the
     * parent.
     */
    public AdBaseView(Context context, String slotId) {
        super(context);
        this.slotId = slotId;
        this.context = context;
        init();

    }

    /**
     * adSize is set before init() so createAdImageView() can size the banner or splash image from
     * it.
     */
    public AdBaseView(Context context, String slotId, AdSize adSize) { //通过代码设置广告
        super(context);
        this.slotId = slotId;
        this.context = context;
        this.adSize = adSize;

        init();
    }

    /**
     * Hands the whole idea list to the shared AdStatReporter before reportIdeas() runs;
     * reportIdeas() clears that cache when it finishes.
     */
    private void cacheIdeas(List<XResponseEntity.XIdeaEntity> ideas) {
        AdStatReporter.getInstance().cacheIdeas(ideas);
    }

    /**
     * Calls reportAuto on every non-null idea in the list, not just the one shown; null entries
     * are skipped.
     */
    private void reportIdeas(List<XResponseEntity.XIdeaEntity> ideas) {
        for (int i = 0; i < ideas.size(); i++) {


            XResponseEntity.XIdeaEntity idea = ideas.get(i);

            if (idea != null) {
                idea.reportAuto(this);


            }
        }
        //after report, clear the cache
        AdStatReporter.getInstance().clearCache();
    }

    /**
     * 加载广告数据；已有数据时直接选择广告单元并上报
     */
    protected void loadAd(int index) {
        // No response yet, so request one; the result arrives asynchronously through loadListener,
        // and index is only forwarded to Loader on this path.
        if (response == null) {
            LoadCallback loadListener = new LoadCallback() {

                @Override
                public void onSuccess(String tag, Object result) {
                    handleResponse(tag, ((XResponseEntity) result));
                }

                // Splash, video and live listeners get onAdError followed by onAdClose so the slot
                // can be dismissed; any other type only gets onAdError. The checks use the runtime
                // class of this view, not adType.
                private void notifyError(Exception e) {
                    // 对回调接口做分类处理
                    if (AdBaseView.this instanceof SplashAd) {

                        SplashAdListener splashListner = (SplashAdListener) getListener();

                        if (splashListner != null) {
                            splashListner.onAdError(e);
                            splashListner.onAdClose();
                        }
                    } else if (AdBaseView.this instanceof VideoAd) {

                        VideoAdListener videoListener = (VideoAdListener) getListener();

                        if (videoListener != null) {
                            videoListener.onAdError(e);

                            videoListener.onAdClose();
                        }


                    } else if (AdBaseView.this instanceof LiveAd) {

                        LiveAdListener liveListener = (LiveAdListener) getListener();

                        if (liveListener != null) {
                            liveListener.onAdError(e);
                            liveListener.onAdClose();
                        }

                    } else {

                        AdListener baseAdListner = (AdListener) getListener();

                        if (baseAdListner != null) {
                            baseAdListner.onAdError(e);
                        }
                    }

                }

                public void handleResponse(String tag, XResponseEntity roothome) {
                    // A null response or an empty idea list is turned into an error, so response
                    // stays null and the next loadAd() requests again.
                    if (roothome != null&&!CollectionUtils.isEmpty(roothome.getIdeaList())) {

                        response = roothome;
                        // The listener is treated as an AdListener here, and onAdLoaded receives
                        // the full idea list before any idea is chosen.
                        if (AdBaseView.this.getListener() != null) {
                            ((AdListener) AdBaseView.this.getListener()).onAdLoaded(response.getIdeaList());
                        }

                        // responseListener does the selection, caching and reporting; it is
                        // normally the one installed in init().
                        if (responseListener != null) {
                            responseListener.onResponse(response);
                        }
                    } else {
                        Exception e = new Exception("ResponseImpl is null");
                        notifyError(e);
                    }

                }

                @Override
                public void onFailure(String errMsg, int errCode) {

                    // Only the numeric code goes into the exception; errMsg is dropped.
                    Exception e = new Exception("errCode = " + errCode);

                    notifyError(e);
                }
            };

            // Without extendParams, ref and pin are sent as empty strings.
            String pin = extendParams != null ? extendParams.getPin() : "";
            String ref = extendParams != null ? extendParams.getRef() : "";


            // Live ads request the screen height minus adSize.height and keep the width; for
            // example a 1920 px screen and an adSize height of 600 give a request height of 1320.
            // Every other type sends adSize unchanged.
            AdSize llAdSize = adType != AdType.LIVE ? adSize : AdSize.create(adSize.width, ScreenUtil.getScreenHeight(context) - adSize.height);

            Loader.getInstance().load(loadListener, slotId, llAdSize, index, getRedTargetParams(), ref, pin);
        } else {
            // Reuses the stored response: each call picks a new random idea and caches and reports
            // the whole list again.
            ideaList = response.getIdeaList();
            // Returns before selectRandomIdea(), which cannot draw from zero ideas.
            if (ideaList == null || ideaList.size() == 0) {
                return;
            }
            selectRandomIdea();
            cacheIdeas(ideaList);
            reportIdeas(ideaList);
        }
    }

    /**
     * 添加icon
     */
    protected void showIconAtPosition(IconPosition position) {

        // Needs currentIdea and iconManager, so call it only after selectRandomIdea(); the badge
        // is added only when isAd() returns 1.
        if (currentIdea.isAd() == 1) {

            iconManager.addIcon(this, position);
        }


    }

    /**
     * 跳过按钮
     */
    protected void showSkipButton(int time) {

        // Uses isSkip as it is now, while the IconManager countdown kept the value from when it
        // was built.
        iconManager.addSkipButton(this, isSkip, time);
    }

    /**
     * Splash-only hook, run after the image is added and before onShowStart().
     */
    protected void onBeforeShow() {

    }

    protected TextView getSkipBtn() {
        return iconManager.getSkipButton();
    }

    protected String getSkipFileName() {
        // Asks for the small variant (large = false) of the skip image.
        return iconManager.getSkipImageName(isSkip, false);
    }

    /**
     * Base version only logs; subclasses release views and listeners. It is reached on detach, on
     * skip and at the end of a video countdown.
     */
    public void onDestroy() {
        LogUtil.d(logTag, "AdBaseView_onDestroy=======");
    }

    protected void init() {
        // adType must be known before prepareAd() checks it, and setting the click listener makes
        // the whole view tappable.
        adType = getAdType();
        setOnClickListener(this);
        // density must be read before prepareAd(), because createAdImageView() multiplies banner
        // sizes by it.
        density = ScreenUtil.getDensity(context);
        prepareAd();
        // A response delivered here replaces any earlier one and triggers selection, caching and
        // reporting, just as the cached branch of loadAd() does.
        responseListener = new ResponseListener() {
            @Override
            public void onResponse(XResponseEntity response) {
                AdBaseView.this.response = response;
                ideaList = AdBaseView.this.response.getIdeaList();
                if (ideaList == null || ideaList.size() == 0) {
                    return;
                }
                selectRandomIdea();
                cacheIdeas(ideaList);
                reportIdeas(ideaList);
            }
        };
    }

    /**
     * 检查配置和广告位，开屏和横幅广告准备view并创建图片容器
     */
    protected void prepareAd() {
        // Without an app key from SdkConfig or a slot ID nothing is prepared and imageView stays
        // null, so loadSourceImage() later neither adds the image nor reports exposure.
        if (TextUtils.isEmpty(SdkConfig.getInstance().getAppKey()) || TextUtils.isEmpty(slotId)) {
            return;
        }
        // Only splash and banner get an image container here.
        if (adType == AdType.SPLASH || adType == AdType.BANNER) {
            prepareView();
            createAdImageView();
        }
    }

    /**
     * 创建显示广告图片的容器
     */
    protected void createAdImageView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (adType == AdType.BANNER) {

            // Banner size is scaled by density and then halved: density 3 and a 640 x 100 adSize
            // give 960 x 150 pixels.
            layoutParams = new RelativeLayout.LayoutParams((int) (density * adSize.width) / 2, (int) (density * adSize.height) / 2);
        } else if (adType == AdType.SPLASH) {

            // Splash uses adSize as raw pixels, or fills the parent when no size was given.
            layoutParams = adSize != null ? new RelativeLayout.LayoutParams(adSize.width, adSize.height) : new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        } else if (adType == AdType.LIVE) {


            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        imageView.setLayoutParams(layoutParams);

    }

    /**
     * OnClickListener事件: 横幅广告的点击处理
     */
    @Override
    public void onClick(View v) {

        // Only banners react to a tap on the whole view, and only when AdViewUtils.canClick()
        // allows it; other types ignore this listener.
        if (adType == AdType.BANNER) {
            if (canClick()) {
                handleClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Video ads are not destroyed on detach; their teardown comes from onCountdownEnd() or the
        // skip path.
        if (adType != AdType.VIDEO) {

            onDestroy();
        }


    }

    /**
     * 随机显示广告
     */
    protected void selectRandomIdea() {
        // The index is uniform over 0 to size-1; size must be positive, which both callers check
        // first, since Random.nextInt(0) throws.
        int size = ideaList.size();
        int index = random.nextInt(size);

        currentIdea = ideaList.get(index);
        // A new IconManager per selection, holding this idea's seconds and the current isSkip;
        // setmIsSkip() must be called before loading for the countdown to see it.
        iconManager = new IconManager(context, adType, currentIdea.getSeconds(), isSkip);
        iconManager.setAdSize(adSize);

        iconManager.setSkipListener(new SkipListener() {
            @Override
            public void onCountdownFinish() {

                // A skip clears autoCloseEnabled, so a countdown that still reaches zero does not
                // close the ad again.
                if (autoCloseEnabled) {

                    onCountdownEnd();
                }

            }

            @Override
            public void onSkip() {
                // A skip notifies the listener when onSkipClicked() allows it, then destroys the
                // view for every type.
                onSkipClicked();
                onDestroy();
                LogUtil.d(logTag, "");
            }
        });

        // Kept in step with currentIdea.
        ideaId = currentIdea.getIdeaId();

        LogUtil.d(logTag, "当前广告位:index= " + index + "  idea_id = " + currentIdea.getIdeaId() + "  srcUrl=  " + currentIdea.getSourceImgUrl());

        // Subclass hook: BannerAd downloads the image here and LiveAd loads its video.
        onIdeaReady();


    }

    protected boolean canClick() {
        return AdViewUtils.canClick();
    }

    protected void addSkipButton() {
        // Adds the detail entry icon through IconManager; the skip button itself comes from
        // showSkipButton().
        iconManager.addDetailIcon(this);
    }

    /**
     * 根据idea里面的广告图片url加载图片
     */

    protected void loadSourceImage() {

        // The rest of the show sequence runs in these callbacks; nothing is shown before
        // onSuccess.
        ImageDownloader.getInstance().download(currentIdea.getSourceImgUrl(), new ImageDownloader.Callback() {

            @Override
            public void onFailure(DownloadResult.Failure failure) {


                // Only a splash closes on a failed image; a failed banner image sends no event.
                if (adType == AdType.SPLASH) {

                    SplashAdListener splashListener = (SplashAdListener) getListener();
                    if (splashListener != null) {
                        splashListener.onAdClose();
                    }
                }

            }

            /**
             * 广告图片加载成功
             */
            @Override
            public void onSuccess(DownloadResult.Success loadedFile) {

                // Exposure is reported only when the image container exists, that is, when
                // prepareAd() built it.
                if (imageView != null) {

                    imageView.setImageURI(Uri.parse(loadedFile.path));

                    addView(imageView);

                    reportExposure();

                }

                // Banner: badge at the bottom right (only for ideas with isAd 1), then onAdShow.
                if (adType == AdType.BANNER) {

                    showIconAtPosition(IconPosition.RIGHT_DOWN); 
                    BannerAdListener listener = (BannerAdListener) getListener();

                    if (listener != null) {
                        listener.onAdShow();
                    }

                } else if (adType == AdType.SPLASH) {

                    // Splash order: onBeforeShow, then onShowStart, then the listener's onAdShow.
                    onBeforeShow();

                    onShowStart();

                    SplashAdListener listener = (SplashAdListener) getListener();

                    if (listener != null) {
                        listener.onAdShow();
                    }

                }

            }

        });

    }

    public void setExtendParams(ExtendParams params) {

        this.extendParams = params;

    }

    /**
     * 是否显示跳过按钮
     */
    public void setmIsSkip(boolean skip) {

        // Read when the next IconManager is built and by the skip handlers.
        this.isSkip = skip;

    }

    protected void onShowStart() {
    }

    /**
     * Video also destroys the view here, but only when a listener is set; splash and live leave
     * the view in place.
     */
    protected void onCountdownEnd() {

        if (adType == AdType.SPLASH) {

            SplashAdListener listener = (SplashAdListener) getListener();

            if (listener != null) {

                listener.onAdClose();
            }
        } else if (adType == AdType.VIDEO) {

            VideoAdListener listener = (VideoAdListener) getListener();

            if (listener != null) {

                listener.onAdClose();

                onDestroy();
            }

        } else if (adType == AdType.LIVE) {


            LiveAdListener listener = (LiveAdListener) getListener();

            if (listener != null) {

                listener.onAdClose();
            }

        }


    }

    /**
     * A splash can always be skipped; video and live only when isSkip is true. autoCloseEnabled is
     * cleared only when a listener is there to receive onAdClose.
     */
    public void onSkipClicked() {
        if (adType == AdType.SPLASH) {

            SplashAdListener listener = (SplashAdListener) getListener();

            if (listener != null) {
                autoCloseEnabled = false;
                listener.onAdClose();
            }
        } else if (adType == AdType.VIDEO) {

            if (isSkip) {

                VideoAdListener listener = (VideoAdListener) getListener();

                if (listener != null) {
                    autoCloseEnabled = false;

                    listener.onAdClose();
                }
            }

        } else if (adType == AdType.LIVE) {

            if (isSkip) {

                LiveAdListener listener = (LiveAdListener) getListener();

                if (listener != null) {

                    autoCloseEnabled = false;

                    listener.onAdClose();
                }
            }
        }
    }

    protected void onAdComplete() {
        // A splash maps completion to onAdClose; video and live get onAdComplete.
        if (adType == AdType.SPLASH) {

            SplashAdListener listener = (SplashAdListener) getListener();

            if (listener != null) {

                listener.onAdClose();
            }
        } else if (adType == AdType.VIDEO) {

            VideoAdListener listener = (VideoAdListener) getListener();

            if (listener != null) {

                listener.onAdComplete();
            }

        } else if (adType == AdType.LIVE) {


            LiveAdListener listener = (LiveAdListener) getListener();

            if (listener != null) {

                listener.onAdComplete();
            }

        }
    }

    /**
     * 广告显示
     */
    public void reportExposure() {
        // Does nothing until an idea has been selected; reportClick() below follows the same rule.
        if (currentIdea != null) {
            currentIdea.reportExposure(this);
        }
    }

    /**
     * 广告点击
     */
    public void reportClick() {
        if (currentIdea != null) {
            currentIdea.reportClick(this);
        }
    }

}
