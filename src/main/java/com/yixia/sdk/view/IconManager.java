/*
 * Builds the ad badge, the detail entry icon and the skip/countdown button inside a parent view,
 * sized from screen density, and runs the countdown. CountdownTask is posted on a Handler and
 * reposts itself every 1000 ms, lowering second, rewriting the button text and calling
 * SkipListener.onCountdownFinish() at zero. The handler field is static and replaced by each
 * constructor, so every instance posts to the most recently created one. addSkipButton() sets the
 * count and the button before startCountdown() posts the first tick; cancelCountdown() stops the
 * task for good.
 */
package com.yixia.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.sdk.loader.Loader.AdType;
import com.yixia.sdk.model.IconPosition;
import com.yixia.util.Device;

import unnamed.AdSize;
import unnamed.AdViewUtils;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.SkipListener;

public class IconManager {
    private Context context;
    private SkipListener skipListener;

    /**
     * Asset file names, picked by initResourceNames() from density.
     */
    private String iconName, skipName, circleName, detailName;
    private float density;
    private int iconWidth, iconHeight;

    private CountdownTask countdown;
    private static Handler handler;
    private TextView skipButton;
    private SkipBtnStyle skipStyle = SkipBtnStyle.NORMAL_STYLE;
    /**
     * Last value reached by the countdown, written on each tick.
     */
    private int currentSecond;

    private AdType adType;
    private AdSize adSize;

    private static String logTag = "videoAdPause";

    /**
     * Splash and live always show the seconds with the skip label; video shows only the number
     * when autoCLose is false. Any other type gets an empty string.
     */
    public String getSkipText(int count, boolean autoCLose) {
        String content = "";
        if (adType == AdType.SPLASH || adType == AdType.LIVE ) {
            content = "  " + count + "s" + "跳过  ";
        } else if (adType == AdType.VIDEO) {
            if (!autoCLose) {
                content = " " + count + " ";
            } else {
                content = "  " + count + "s" + "跳过" + "  ";
            }
        }

        return content;
    }

    /**
     * large is unboxed, so it must not be null. Video picks the circle image when isSkip is false;
     * splash and live use skipName unless the large variant is asked for; other types get an empty
     * name.
     */
    public String getSkipImageName(boolean isSkip, Boolean large) {
        String name = "";
        if (adType == AdType.SPLASH || adType == AdType.LIVE) {
            if (large) {
                name = "mskipname_live.png";
            } else {
                name = skipName;
            }
        } else if (adType == AdType.VIDEO) {
            if (!isSkip) {
                name = circleName;
            } else {
                name = skipName;
            }
        }
        return name;
    }

    protected void initResourceNames() {
        // 25 x 13 dp badge in pixels: density 3 gives 75 x 39.
        iconWidth = (int) (25 * density);
        iconHeight = (int) (13 * density);
        // Density 2 or lower uses the 2 asset set, anything higher the 3 set.
        if (density <= 2.0f) {
            iconName = "icon2.png";
            skipName = "skip2.png";
            circleName = "circle2.png";
            detailName = "detail2.png";

        } else {
            iconName = "icon3.png";
            skipName = "skip3.png";
            circleName = "circle3.png";
            detailName = "detail3.png";
        }
    }

    public IconManager(Context ctx, AdType adType, int second, boolean isSkip) {
        this.context = ctx;
        handler = new Handler();
        // The isSkip flag becomes the task's autoClose, which selects the countdown text format.
        this.countdown = new CountdownTask(isSkip, second);
        this.adType = adType;
        // density must be read before initResourceNames(), which takes sizes and names from it.
        density = ScreenUtil.getDensity(context);
        initResourceNames();

    }

    /**
     * The argument is the delay in milliseconds before the first tick, not a count; the count
     * comes from the constructor or addSkipButton().
     */
    public void startCountdown(int second) {
        handler.postDelayed(countdown, second);
    }

    public void setAdSize(AdSize adSize) {

        this.adSize = adSize;
    }

    public void setSkipListener(SkipListener skipListener) {

        this.skipListener = skipListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackground(View view, Drawable paramDrawable) {
        // Below API 17 the deprecated setBackgroundDrawable is used, otherwise setBackground.
        if (Device.BuildUtils.getSdkVersion() < 17) {
            view.setBackgroundDrawable(paramDrawable);
        } else {
            view.setBackground(paramDrawable);
        }
    }

    protected void addDetailIcon(ViewGroup parent) {
        ImageView entryImage = new ImageView(context);
        setBackground(entryImage, AdViewUtils.getDrawable(context, detailName));
        // 79 x 24 dp and always right-aligned; only video and live add vertical placement, other
        // types stay at the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (79 * density), (int) (24 * density));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (adType == AdType.VIDEO) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = (int) (5 * density);
            layoutParams.rightMargin = (int) (5 * density);
        } else if (adType == AdType.LIVE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Live places the icon by top margin: adSize.height taken as pixels minus 29 dp, so
            // 600 with density 2 gives 542. setAdSize() must have been called first.
            layoutParams.topMargin = (int) (adSize.height - 29 * density);
            layoutParams.rightMargin = (int) (5 * density);
        }
        entryImage.setLayoutParams(layoutParams);
        parent.addView(entryImage);
    }

    protected void addIcon(ViewGroup parent, IconPosition position) {
        ImageView entryImage = new ImageView(context);
        setBackground(entryImage, AdViewUtils.getDrawable(context, iconName));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        // Margins are zero in every case; a position not listed gets no alignment rule and sits at
        // the top left.
        if (position == IconPosition.RIGHT_DOWN) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = (int) (0 * density);
            layoutParams.rightMargin = (int) (0 * density);
        } else if (position == IconPosition.LEFT_UP) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = (int) (0 * density);
            layoutParams.leftMargin = (int) (0 * density);
        } else if (position == IconPosition.LEFT_DOWN) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = (int) (0 * density);
            layoutParams.leftMargin = (int) (0 * density);
        }

        entryImage.setLayoutParams(layoutParams);
        parent.addView(entryImage);
    }

    protected void addSkipButton(ViewGroup parent, boolean isSkip, int second) {
        // Replaces any earlier button reference; the countdown updates whichever button was
        // created last.
        skipButton = new TextView(context);
        // Resets the start value: from 5 a tick shows 4, then 3, 2, 1, and finishes at 0.
        countdown.setSecond(second);
        RelativeLayout.LayoutParams layoutParams;
        // Splash size depends on skipStyle; live and video use a 54 x 20 dp pill when isSkip is
        // true and a 24 dp square otherwise.
        if (adType == AdType.SPLASH) {
            if (skipStyle == SkipBtnStyle.LARGE_STYLE) {
                layoutParams = new RelativeLayout.LayoutParams((int) (60 * density), (int) (30 * density));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
        } else if (adType == AdType.LIVE || adType == AdType.VIDEO) {
            if (isSkip) {
                layoutParams = new RelativeLayout.LayoutParams((int) (54 * density), (int) (20 * density));
            } else {
                layoutParams = new RelativeLayout.LayoutParams((int) (24 * density), (int) (24 * density));
            }
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Every variant sits at the top right with 15 dp margins.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = (int) (15 * density);
        layoutParams.rightMargin = (int) (15 * density);

        skipButton.setLayoutParams(layoutParams);
        skipButton.setPadding((int) (5 * density), (int) (3 * density), (int) (5 * density), (int) (3 * density));
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(10);
        skipButton.setGravity(Gravity.CENTER);

        // isSkip is passed as the autoClose flag, so a video without skip shows only the number.
        skipButton.setText(getSkipText(second, isSkip));

        if (skipStyle == SkipBtnStyle.LARGE_STYLE) {
            setBackground(skipButton, AdViewUtils.getDrawable(context, getSkipImageName(isSkip, true)));
        } else {
            setBackground(skipButton, AdViewUtils.getDrawable(context, getSkipImageName(isSkip, false)));
        }

        // Video buttons get no click listener here, so only the other types can be skipped by
        // tapping.
        if (adType != AdType.VIDEO) {
            skipButton.setOnClickListener(new SkipClickListener());
        }

        parent.addView(skipButton);
    }

    public void setSkipStyle(SkipBtnStyle style) {
        this.skipStyle = style;
    }

    public TextView getSkipButton() {
        return this.skipButton;
    }

    /**
     * skipListener must be set before the button is tapped, since onClick calls it directly.
     */
    class SkipClickListener implements View.OnClickListener {

        private SkipClickListener() {
        }

        @Override
        public void onClick(View v) {
            skipListener.onSkip();
        }
    }

    /**
     * Removes any pending tick and marks the task cancelled, so a tick that still runs does
     * nothing; nothing resets the flag.
     */
    public void cancelCountdown() {
        if (this.handler != null) {
            if (this.countdown != null) {
                this.handler.removeCallbacks(this.countdown);
                countdown.setCancelled(true);
            }
        }
    }

    /**
     * One instance per manager, reposted through the outer countdown field on the static handler.
     */
    class CountdownTask implements Runnable {

        private boolean cancelled = false;
        boolean autoClose;
        int second;

        private CountdownTask(boolean autoClose, int second) {
            this.autoClose = autoClose;
            this.second = second;
            LogUtil.d(logTag, "IconManager obj = " + this.toString());
        }

        private void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        @Override
        public void run() {
            try {
                // A cancelled task neither updates the text nor reposts.
                if (!cancelled) {
                    second--;
                    currentSecond = second;

                    LogUtil.d(logTag, "IconManager mSecond " + currentSecond);

                    LogUtil.d(logTag, "IconManager second ===========" + second);
                    if (skipButton != null) {
                        int sec = second;
                        skipButton.setText(getSkipText(sec, autoClose));
                    }

                    // Reposts only while time remains; at zero it calls onCountdownFinish once and
                    // stops.
                    if (second > 0) {

                        if (handler != null) {

                            handler.postDelayed(countdown, 1000);
                        }
                    } else {  //倒计时结束

                        if (skipListener != null) {

                            skipListener.onCountdownFinish();

                        }
                    }
                }
            } catch (Exception e) {
                // An exception in a tick is logged and ends the countdown, since no repost
                // follows.
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * LARGE_STYLE gives the splash button a fixed 60 x 30 dp size and the large background.
     */
    public enum SkipBtnStyle {
        NORMAL_STYLE, LARGE_STYLE;
    }
}
