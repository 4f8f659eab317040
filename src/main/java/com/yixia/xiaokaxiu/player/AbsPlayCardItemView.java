/*
 * Base card view that shows a cover image and a loading spinner until a player view is placed in
 * its player container. Player events arrive as string keys through obtainMessage. An onPrepare
 * that carries the real video size updates the stored VideoBean and resizes the cover.
 * updateLayoutSize runs again on every measure, so the cover and mask follow the container size.
 * Size and state events go to at most one callback, which updateLoadingState clears whenever it
 * leaves the loading state.
 */
package com.yixia.xiaokaxiu.player;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.player.core.MessageFactory;
import com.yixia.xiaokaxiu.widget.LoadingView;

import tv.yixia.component.third.image.ImageLoader;

/**
 * 播放器卡片View基类
 */
public abstract class AbsPlayCardItemView extends RelativeLayout implements MessageFactory {
    protected VideoBean video;
    //loading view
    private LoadingView loadingView;
    //正在播放之前看到的cover
    private ImageView coverImage;
    //播放器容器
    private FrameLayout playerContainer;
    //遮罩容器
    protected View coverView;

    private PlayCardItemCallback callback;

    public AbsPlayCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPlayCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation has finished, so these lookups cannot run in a
        // constructor.
        initViews();
    }

    protected void initViews(){
        playerContainer = findViewById(R.id.id_player_item_player_container);
        loadingView = findViewById(R.id.id_player_item_progressbar);
        coverImage = findViewById(R.id.id_player_item_cover_img);
        coverView = findViewById(R.id.id_player_item_cover_cover_view);
    }

    @Override
    public Message obtainMessage(@NonNull String msgKey, int arg1, int arg2, @Nullable Message msg) {
        // No break follows onPrepare or onError, so both fall through and hide the spinner and
        // cover just as onPlayerTipLayerShow does. Other keys do nothing, and null is always
        // returned.
        switch (msgKey) {
            case "onPrepare": {//播放器准备就绪
                if (null != video) {
                    //播放器信息采集后获得视频的绝对宽高，保存
                    if (arg1 > 0 && arg2 > 0 && (video.getWidth() != arg1 || video.getHeight() != arg2)) {
                        video.setWidth(arg1);
                        video.setHeight(arg2);
                        Log.e("size", "update size = " + this.hashCode());
                        updateLayoutSize();
                    }
                }
            }
            case "onError": {//播放器出错
            }
            case "onPlayerTipLayerShow": {//播放器提示语层显示
                loadingView.stopLoading();
                loadingView.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                break;
            }
        }

        return null;
    }

    /**
     * 切换loading 状态
     *
     * @param state 状态标记
     * @return 用来填充播放器的View
     */
    public FrameLayout updateLoadingState(int state) {
        // Old player views are always removed, so the caller gets an empty container to fill.
        playerContainer.removeAllViews();

        // Only 16 shows the spinner. Any other value restores the cover and clears the callback,
        // which must then be registered again.
        if (state == 16) {
            loadingView.setVisibility(VISIBLE);
            loadingView.startLoading();
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(GONE);
            coverImage.setVisibility(VISIBLE);
            callback = null;
        }
        return playerContainer;
    }

    /**
     * 更新剧目信息
     *
     * @param video 视频信息
     */
    public void bindVideo(@NonNull VideoBean video) {
        this.video = video;
        updateLayoutSize();
        ImageLoader.getInstance().displayImage(getContext(), coverImage, video.getCover(), R.drawable.color_placeholder_drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The container's getWidth and getHeight reflect the last layout, so on the first measure
        // they are usually 0 and the fallback size applies.
        updateLayoutSize();
    }

    /**
     * 更新cover和遮罩的大小,保证遮罩不会出现超出容器的情况
     */
    private void updateLayoutSize() {
        if (null == video) return;

        VideoBean source = video;
        int containerWidth = playerContainer.getWidth();
        int containerHeight = playerContainer.getHeight();
        int videoWidth = source.getWidth();
        int videoHeight = source.getHeight();
        int coverWidth;//cover view的宽
        int coverHeight;//cover view的高

        // Scaling needs both video dimensions and a container larger than 10 px each way.
        // Otherwise the cover gets MATCH_PARENT width and WRAP_CONTENT height.
        if (source.getWidth() > 0 && source.getHeight() > 0 && containerHeight > 10 && containerWidth > 10) {
            ApiManager.getInstance().hasBattle();
            // The video ratio is compared with this view's own ratio, not the container's. Within
            // 0.2 the cover fills the container and may overflow one side; otherwise it fits
            // inside.
            if (Math.abs(source.getWidth() * 1f / source.getHeight() - getWidth() * 1f / getHeight()) < 0.2f) {
                // Cross products compare the ratios without division. Fill example: video 720x1280
                // in a 1080x1800 container gives 1,296,000 < 1,382,400, so the width stays 1080
                // and the height becomes 1,382,400 / 720 = 1920, taller than the container.
                int originalArea = videoWidth * containerHeight;
                int defaultArea = containerWidth * videoHeight;
                if (originalArea > defaultArea) {
                    coverWidth = (int) ((originalArea * 1f) / videoHeight);
                    coverHeight = containerHeight;
                } else {
                    coverHeight = (int) ((defaultArea * 1f) / videoWidth);
                    coverWidth = containerWidth;
                }
            } else {
                // Fit example: video 1280x720 in a 1080x1800 container gives 2,304,000 > 777,600,
                // so the width stays 1080 and the height becomes 777,600 / 1280 = 607 after
                // truncation.
                int originalArea = videoWidth * containerHeight;
                int defaultArea = containerWidth * videoHeight;
                if (originalArea > defaultArea) {
                    coverHeight = (int) ((defaultArea * 1f) / videoWidth);
                    coverWidth = containerWidth;
                } else {
                    coverWidth = (int) ((originalArea * 1f) / videoHeight);
                    coverHeight = containerHeight;
                }
            }
        } else {
            coverWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            coverHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        //更新最新的封面尺寸
        ViewGroup.LayoutParams imageParams = coverImage.getLayoutParams();
        imageParams.height = coverHeight;
        imageParams.width = coverWidth;
        coverImage.setLayoutParams(imageParams);

        //保证遮罩View不超出范围
        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        // The mask is capped at the container height, so the 1920 px fill cover above gets an 1800
        // px mask. Before any layout, the cover height is used as is.
        if (playerContainer.getHeight() > 0) {
            coverParams.height = Math.min(coverHeight, playerContainer.getHeight());
        } else {
            coverParams.height = coverHeight;
        }
        coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverView.setLayoutParams(coverParams);
    }

    public void setPlayCardItemViewCallback(@Nullable AbsPlayCardItemView.PlayCardItemCallback callback) {
        this.callback = callback;
    }

    protected final void notifySizeChanged(int sizeType, int videoSize) {
        if (callback != null) {
            callback.onSizeChanged(sizeType, videoSize);
        }
    }

    protected final void notifyStateChanged(boolean isStart) {
        if (callback != null) {
            callback.onStateChanged(isStart);
        }
    }

    public interface PlayCardItemCallback {
        void onSizeChanged(int sizeType, int videoSize);

        void onStateChanged(boolean isStart);
    }
}
