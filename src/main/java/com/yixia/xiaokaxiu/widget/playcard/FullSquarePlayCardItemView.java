/*
 * Video card view whose player container can shrink into a battle layout and back. A click on the
 * container closes battle mode, while an edge slide or the right view's battle callback opens it.
 * switchBattleMode animates the container together with the list's animator and then swaps the
 * side views. The card also drives a mini progress bar from play-progress messages and listens on
 * the EventBus while attached. bindVideo supplies battleAllowed and the contract, and
 * initBattleLayout must run before the card attaches, because attaching sizes the container from
 * battleLayout.
 */
package com.yixia.xiaokaxiu.widget.playcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.BattleHolder;
import com.yixia.xiaokaxiu.callback.IntCallback;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.event.EventListener;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.mvp.contract.VideoListView;
import com.yixia.xiaokaxiu.player.AbsPlayCardItemView;
import com.yixia.xiaokaxiu.ui.feed.battle.BattleVideoView;
import com.yixia.xiaokaxiu.ui.feed.battle.CardLayout;
import com.yixia.xiaokaxiu.util.AnimationHelper;
import com.yixia.xiaokaxiu.util.DisplayUtils;
import com.yixia.xiaokaxiu.widget.BattleFrameLayout;
import com.yixia.xiaokaxiu.widget.VideoContentLeftView;
import com.yixia.xiaokaxiu.widget.VideoContentRightView;

public class FullSquarePlayCardItemView extends AbsPlayCardItemView implements ValueAnimator.AnimatorUpdateListener, EventListener {
    private ProgressBar progressBar;
    private ValueAnimator progressAnimator = null;
    private VideoContentLeftView leftView;
    private VideoContentRightView rightView;
    private Context context;
    private BattleFrameLayout playerContainerView;
    private CardLayout battleLayout;
    /**
     * Index passed through to the side views on every rebind.
     */
    private int index;
    /**
     * Gates every battle transition; when false, switchBattleMode and updateLayoutSize return at
     * once.
     */
    private boolean battleAllowed;
    /**
     * Must be a BattleVideoView when battle is allowed, since switchBattleMode casts it.
     */
    private VideoListView contract;

    public FullSquarePlayCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FullSquarePlayCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightView = findViewById(R.id.id_right_item_view);
        leftView = findViewById(R.id.id_left_item_view);
        ImageView rectLayout = findViewById(R.id.id_friends_title_area);
        ImageView bottomRect = findViewById(R.id.id_friends_bottom_area);
        rectLayout.setImageResource(R.drawable.bb_friends_shape_top_bg);
        bottomRect.setImageResource(R.drawable.bb_friends_shape_bottom_bg);
        progressBar = findViewById(R.id.play_progress_mini);
        playerContainerView = findViewById(R.id.id_player_container_view);
        playerContainerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBattleMode(false);
            }
        });

        playerContainerView.setOnSlideChangedListener(new BattleFrameLayout.SlideChangedListener() {
            @Override
            public void onSlide() {
                switchBattleMode(true);
            }
        });

        rightView.setOnBattleListener(new IntCallback() {
            @Override
            public void onProgress(int id) {
                switchBattleMode(true);
            }
        });
    }

    public void bindVideo(VideoBean video, VideoListView contract, int index, boolean battleAllowed) {
        this.video = video;
        super.bindVideo(video);
        this.index = index;
        this.contract = contract;
        this.battleAllowed = battleAllowed;
        rightView.setContract(contract);
        rightView.bindVideo(video, index, battleAllowed);
        leftView.setContract(contract);
        leftView.bind(video, index, battleAllowed);
        // Edge sliding, the gesture that opens battle mode, is enabled only when battle is allowed
        // and the video has a battle.
        playerContainerView.setCanSlideEdge(battleAllowed && video.getBattle() != null);
    }

    public void initBattleLayout(int width, int height) {
        // Stores the full card size and four dp-derived values; for example, with 92 dp as 276 px
        // and 180 dp as 540 px, a 1080 by 1920 card gets topMargin 804 and leftMargin 1380.
        battleLayout = new CardLayout();
        battleLayout.setWidth(width);
        battleLayout.setHeight(height);
        battleLayout.setTopMargin(width - (int) DisplayUtils.dpToPx(context, 92.f));
        battleLayout.setLeftMargin(height - (int) DisplayUtils.dpToPx(context, 180.f));
        battleLayout.setScaleX((int) DisplayUtils.dpToPx(context, 12.f));
        battleLayout.setScaleY((int) DisplayUtils.dpToPx(context, 80.f));
    }

    @Override
    public void onMessageEvent(String action, Object object) {
        if (TextUtils.equals(action, "updateVideoItem")) {
            final VideoBean videoBean = (VideoBean) object;
            rightView.bindVideo(videoBean, index, battleAllowed);
            leftView.bind(videoBean, index, battleAllowed);
        } else if (TextUtils.equals(action, "publishComment")) {
            // The object's string form must parse as an int, or NumberFormatException escapes the
            // listener.
            int count = Integer.parseInt(object.toString());
            video.setCommentCount(count);
            rightView.bindVideo(video, index, battleAllowed);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the battle or normal layout from BattleHolder's shared state each time the card
        // attaches.
        updateLayoutSize();
        // Registered only while attached, so detached cards receive no events.
        EventBus.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().removeListener(this);
    }


    @Override
    public FrameLayout updateLoadingState(int state) {
        // Zeroing max lets the next onPlayProgressChange message set the max from its arg1.
        progressBar.setMax(0);
        progressBar.setProgress(0);
        // State 16 (playing) resumes the right view's music; every other state pauses it.
        if (state == 16) {
            rightView.resumeMusic();
        } else {
            rightView.pauseMusic();
        }
        return super.updateLoadingState(state);
    }

    @Override
    public Message obtainMessage(@NonNull String key, int what, int arg1, @Nullable Message message) {
        switch (key) {
            case "onPlayProgressChange":
                // The max is taken from arg1 only once per loading-state reset, while what carries
                // the progress value.
                if (progressBar.getMax() == 0) {
                    progressBar.setMax(arg1);
                }
                updateProgress(what);
                break;
        }
        return super.obtainMessage(key, what, arg1, message);
    }

    private void updateProgress(int progress) {
        if (progressBar == null) return;
        // The target is set 1000 ahead of the reported value, so what = 4000 animates the bar
        // toward 5000.
        progress += 1000;
        if (progressBar.getProgress() == progress) return;
        // A bar already at max restarts from 0 before animating.
        if (progressBar.getProgress() == progressBar.getMax()) {
            progressBar.setProgress(0);
        }

        if (progressAnimator == null) {
            // One animator is created lazily and reused; later calls only retarget and restart it.
            progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress);
            progressAnimator.setDuration(1000L);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Frames delivered while the animator is not running are ignored.
                    if (!animation.isRunning()) return;
                    int progress = (int) animation.getAnimatedValue();
                    progressBar.setProgress(progress);
                }
            });
        } else {
            int current = progressBar.getProgress();
            // If the bar is ahead of the target, the animation starts from 0: current 6000 with
            // target 3000 runs from 0 to 3000.
            current = current > progress ? 0 : current;
            progressAnimator.setIntValues(current, progress);
        }
        progressAnimator.start();
    }

    private void switchBattleMode(final boolean open) {
        if (!battleAllowed) return;
        final BattleVideoView listView = (BattleVideoView) contract;
        // Publishes the video's battle to the shared BattleHolder on open and clears it on close;
        // updateLayoutSize reads this later.
        BattleHolder.ApiManager.getInstance().setBattle(open ? video.getBattle() : null);
        Animator animator;
        if (open) {
            // notifyStateChanged(true) fires before opening starts, while
            // notifyStateChanged(false) waits for the closing animation to end.
            notifyStateChanged(true);
            coverView.setVisibility(View.VISIBLE);
            // Passing this as the listener routes each frame to onAnimationUpdate, which reports
            // the container's size.
            animator = AnimationHelper.createExpandAnimator(playerContainerView, battleLayout, this);
        } else {
            coverView.setVisibility(View.GONE);
            animator = AnimationHelper.createCollapseAnimator(playerContainerView, battleLayout, this);
        }
        Animator listAnimator = listView.createPlayAnimator(video, open);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animations run together for 500 ms, overriding their own durations.
        animatorSet.playTogether(animator, listAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The side views and progress bar switch only after the animation ends, so they
                // keep their old state during the transition.
                applyBattleUi(open);
                if (!open) {
                    notifyStateChanged(false);
                }
            }
        });
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void applyBattleUi(boolean open) {
        // Battle mode hides the progress bar and right view, and normal mode shows them again; the
        // left view's follow state mirrors the mode.
        playerContainerView.setBattleMode(open);
        if (open) {
            progressBar.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            leftView.updateFollowState(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            leftView.updateFollowState(false);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Reports the container's current size on every frame of the expand or collapse animation.
        super.notifySizeChanged(playerContainerView.getWidth(), playerContainerView.getHeight());
    }

    public void updateLayoutSize() {
        // Does nothing while the battle data is loading or when battle is not allowed.
        if (!battleAllowed || BattleHolder.ApiManager.getInstance().isLoading()) return;
        if (BattleHolder.ApiManager.getInstance().hasBattle()) {
            applyBattleUi(true);
            // Battle mode sizes the container with battleLayout's topMargin as width, leftMargin
            // as height and scaleX as translation, for example 804 by 1380 shifted by 36.
            setPlayerSize(battleLayout.getTopMargin(), battleLayout.getLeftMargin(), battleLayout.getScaleX(), battleLayout.getScaleY());
        } else {
            applyBattleUi(false);
            // Normal mode restores the full stored size with no translation.
            setPlayerSize(battleLayout.getWidth(), battleLayout.getHeight(), 0, 0);
        }
    }

    private void setPlayerSize(int width, int height, float translationX, float translationY) {
        // Changes apply only when the width differs, so a call with the same width leaves height
        // and translation as they are.
        if (playerContainerView.getLayoutParams().width != width) {
            playerContainerView.getLayoutParams().width = width;
            playerContainerView.getLayoutParams().height = height;
            playerContainerView.setTranslationX(translationX);
            playerContainerView.requestLayout();
        }
    }
}
