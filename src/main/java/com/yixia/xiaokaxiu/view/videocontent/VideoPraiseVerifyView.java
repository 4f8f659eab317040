/*
 * Shows a slide-captcha verification panel over a mask and hands the drag result to a listener.
 * open() shows the drag view and captcha image, posts an event-bus message to stop list scrolling,
 * and after a short delay loads a captcha image sized to the drag view, while the panel slides in
 * on an animation; close() undoes each of these steps. When a drag ends, the accumulated offsets
 * reach ImageVerifyListener.onVerify as a parameter map. A mask tap while verifyVisible is false
 * calls the player's hidePraiseVerify and then onClose. setLogin must be called before open() for
 * the longer delay to apply, and close() clears it.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.view.dragview.DragView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConvertUtils;
import unnamed.ShareTextBuilder;
import unnamed.ImageLoaderHelper;
import unnamed.ClickGuard;
import unnamed.EventBusHelper;

public class VideoPraiseVerifyView extends RelativeLayout implements View.OnClickListener{

    private Activity activity;
    private View maskView;
    private View praiseVerifyLayout;
    private DragView dragView;

    /**
     * Set true by showMask and false by hideMask; onClick only acts on mask taps while it is
     * false.
     */
    private boolean verifyVisible;
    /**
     * Makes showCaptcha wait 500 ms instead of 50 ms before loading; close() resets it to false.
     */
    private boolean isLogin;
    private Animation showAnimation;
    private Animation hideAnimation;

    private PlayerActivity playerActivity;
    private ImageVerifyListener imageVerifyListener;
    private ImageView captchaImageView;
    private final String captchaUrlPath = "/common/checkcode/slidecheckcode";
    /**
     * Cached drag view size sent with the captcha request; while either value is 0 it is measured
     * again on each showCaptcha.
     */
    private int praiseWidth, praiseHeight;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public VideoPraiseVerifyView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPraiseVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPraiseVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        activity = (Activity) context;
        // When the activity is finishing, nothing is inflated and every view field stays null,
        // which is why later methods check those fields before use.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater.from(activity).inflate(R.layout.view_video_praise_verify, this);
        maskView = findViewById(R.id.null_view);
        praiseVerifyLayout = findViewById(R.id.praise_verify_lay);
        dragView = (DragView) findViewById(R.id.video_like_yan_zheng_imv);
        captchaImageView = (ImageView) findViewById(R.id.swipeCaptchaView);
        bindListeners();
    }

    private void bindListeners() {
        dragView.setOnDragViewEndLitener(new DragView.DragViewEndListener() {
            @Override
            public void onDragEnd(int moveAccumulatedXValue, int moveAccumulatedYValue) {
                submitCoordinates(moveAccumulatedXValue, moveAccumulatedYValue);
            }
        });
        if (maskView != null) {
            maskView.setOnClickListener(this);
        }
        if (praiseVerifyLayout != null) {
            // Giving the panel its own listener makes it clickable, so taps on the panel are
            // consumed there and do not reach the mask behind it; onClick ignores the panel's id.
            praiseVerifyLayout.setOnClickListener(this);
        }
    }

    public void setActivity(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ClickGuard.canClick()) {
            // A mask tap acts only while verifyVisible is false, meaning showMask() has not been
            // called or hideMask() has reset it. It asks the player to hide verification and tells
            // the listener the captcha closed.
            if (viewId == R.id.null_view && !verifyVisible) {
                if (playerActivity != null) {
                    playerActivity.hidePraiseVerify();
                }
                if (imageVerifyListener != null) {
                    imageVerifyListener.onClose();
                }
            }
        }
    }

    public void setImageVerifyListener(ImageVerifyListener imageVerifyListener) {
        this.imageVerifyListener = imageVerifyListener;
    }

    private void showCaptcha(){
        if (handler == null || captchaImageView == null || dragView == null) {
            return;
        }
        EventBusHelper.getInstance().post("RECYCLER_VIEW_SCROLL_DISABLED");
        dragView.setVisibility(View.VISIBLE);
        captchaImageView.setVisibility(View.VISIBLE);
        // Wait for the drag view to be measured before requesting a captcha sized to it
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A measurement that still returns 0 is sent as is and retried on the next open;
                // once both values are nonzero they are kept for later opens.
                if ((praiseWidth == 0 || praiseHeight == 0) && dragView != null) {
                    praiseWidth = dragView.getMeasuredWidth();
                    praiseHeight = dragView.getMeasuredHeight();
                }
                // The current time appended as the last query part makes every URL distinct, so
                // each open fetches a new captcha instead of a cached image; a 600x300 drag view
                // gives ...slidecheckcode?praiseW=600&praiseH=300&<millis>.
                ImageLoaderHelper.getInstance().loadImage(ShareTextBuilder.baseUrl + captchaUrlPath +
                        "?praiseW=" + praiseWidth + "&praiseH=" + praiseHeight +
                        "&" + System.currentTimeMillis(), captchaImageView);
            }
        } , isLogin ? 500 : 50);
    }

    private void hideCaptcha() {
        if (dragView == null || captchaImageView == null) {
            return;
        }
        // Counterpart of the event posted in showCaptcha, so list scrolling resumes once the
        // captcha is hidden.
        EventBusHelper.getInstance().post("RECYCLER_VIEW_SCROLL_ENABLED");
        dragView.setVisibility(View.GONE);
        captchaImageView.setVisibility(View.GONE);
        ImageLoaderHelper.getInstance().clear();
    }

    private void submitCoordinates(int moveAccumulatedXValue, int moveAccumulatedYValue) {
        // Only packages the offsets with checkcode_type "0"; sending and judging the result is up
        // to the listener, and with no listener set the drag result is dropped.
        Map<String, String> map = new HashMap<>();
        map.put("coord_x", ConvertUtils.asString(moveAccumulatedXValue));
        map.put("coord_y", ConvertUtils.asString(moveAccumulatedYValue));
        map.put("checkcode_type", "0");
        if (imageVerifyListener != null) {
            imageVerifyListener.onVerify(map);
        }
    }

    private void showPraiseLayout(){
        if(showAnimation == null){
            // Loaded once and reused; the panel is made visible only when the animation starts, so
            // it is not drawn in its final place before sliding in.
            showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.activity_bottom_in_login);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (praiseVerifyLayout != null) {
                        praiseVerifyLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The mask appears at once, before the panel finishes sliding in.
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
        if (praiseVerifyLayout != null) {
            praiseVerifyLayout.startAnimation(showAnimation);
        }
    }

    private void hidePraiseLayout(){
        if(hideAnimation == null){
            hideAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.activity_bottom_out_login);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (praiseVerifyLayout != null) {
                        praiseVerifyLayout.setVisibility(View.GONE);
                    }
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (maskView != null) {
                                    maskView.setVisibility(GONE);
                                }
                            }
                        }, 100);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (praiseVerifyLayout != null) {
            praiseVerifyLayout.startAnimation(hideAnimation);
        }
    }

    public void close() {
        // The captcha is hidden and scrolling re-enabled before the panel slides out; clearing
        // isLogin means the next open uses the 50 ms delay unless setLogin(true) is called again.
        hideCaptcha();
        hidePraiseLayout();
        isLogin = false;
    }

    public void open() {
        // Leaves verifyVisible as showMask or hideMask last set it.
        showCaptcha();
        showPraiseLayout();
    }

    public void hideMask() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
            // The flag changes only when maskView exists; without it, verifyVisible keeps its
            // previous value.
            verifyVisible = false;
        }
    }

    public void showMask() {
        if (maskView != null) {
            verifyVisible = true;
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * onClose follows a mask tap; onVerify receives coord_x, coord_y and checkcode_type.
     */
    public interface ImageVerifyListener {
        void onClose();
        void onVerify(Map<String, String> map);
    }
}
