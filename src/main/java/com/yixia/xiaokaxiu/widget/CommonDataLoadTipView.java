/*
 * An overlay that shows one of several load states: a spinner while loading, an image with a
 * message for the empty, error and retry cases, or nothing. The constructor inflates the tip
 * layout, finds its parts and starts hidden. applyState picks the image and text for the state,
 * then toggles the loading and failure groups and the view's own visibility. Tapping the failure
 * group reports the current state to the TipClickListener, so one listener can tell a retry tap
 * from a no-network tap.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import tv.yixia.xiaokaxiu.shot.widget.CompatibleProgressBar;

/**
 * 数据加载里的一些提示的显示和隐藏等等
 */

public class CommonDataLoadTipView extends FrameLayout implements View.OnClickListener {

    public enum LoadState {
        SimpleText,//普通文本
        Loading,//加载中
        EmptyData,//暂无数据
        NoNet,//网络错误
        Retry,//重试
        Hide//隐藏
    }

    public interface TipClickListener {
        void onTipClick(LoadState state);
    }

    private TipClickListener listener;
    /**
     * Updated on every applyState and read by onClick.
     */
    private LoadState state = LoadState.Hide;
    private ViewGroup loadingLayout;
    private CompatibleProgressBar loadingProgress;
    private ViewGroup failLayout;
    private TextView failText;
    private ImageView failImage;

    public CommonDataLoadTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDataLoadTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.xkx_common_data_loading_tip, this, true);
        loadingLayout = ((ViewGroup) findViewById(R.id.id_common_data_loading_ll));
        loadingProgress = ((CompatibleProgressBar) findViewById(R.id.id_common_data_loading_pb));
        failLayout = ((ViewGroup) findViewById(R.id.id_common_data_load_fail_ll));
        failText = ((TextView) findViewById(R.id.id_common_data_load_fail_text));
        failImage = ((ImageView) findViewById(R.id.id_common_data_load_fail_img));

        // Only the failure group is clickable; taps on the spinner go nowhere.
        failLayout.setOnClickListener(this);

        // Starts hidden, so nothing shows until a caller sets a state.
        setState(LoadState.Hide);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (v.getId() == R.id.id_common_data_load_fail_ll && null != listener) {
            listener.onTipClick(state);
        }
    }

    public void setListener(TipClickListener listener) {
        this.listener = listener;
    }

    public void setState(@NonNull LoadState state) {
        applyState(state, null);
    }

    /**
     * The bundle may carry a "_tips" string that replaces the default message; a missing, null or
     * empty value falls back to the resource string.
     */
    public void applyState(@NonNull LoadState state, @Nullable Bundle bundle) {
        this.state = state;
        // Loading and Hide have no case here, so the image and text keep their previous values.
        switch (state) {
            case EmptyData: {
                failImage.setImageResource(R.drawable.no_data_icon);
                String tips = bundle != null ? bundle.getString("_tips") : "";
                failText.setText(TextUtils.isEmpty(tips)
                        ? getResources().getString(R.string.temporarily_no_data)
                        : tips);
                break;
            }
            // SimpleText and Retry share the no-data image with the no-internet text; NoNet
            // differs only in its image.
            case SimpleText:
            case Retry: {
                failImage.setImageResource(R.drawable.no_data_icon);
                String tips = bundle != null ? bundle.getString("_tips") : "";
                failText.setText(TextUtils.isEmpty(tips)
                        ? getResources().getString(R.string.connect_error_no_internet)
                        : tips);
                break;
            }
            case NoNet: {
                failImage.setImageResource(R.drawable.no_net_icon);
                String tips = bundle != null ? bundle.getString("_tips") : "";
                failText.setText(TextUtils.isEmpty(tips)
                        ? getResources().getString(R.string.connect_error_no_internet)
                        : tips);
                break;
            }
        }
        // Hide skips this block, so the inner groups and the spinner keep their previous state and
        // only the outer view is hidden below.
        if (this.state != LoadState.Hide) {
            if (this.state == LoadState.Loading) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingProgress.start();
            } else {
                loadingProgress.stop();
                loadingLayout.setVisibility(View.GONE);
            }

            // Loading shows only the spinner group, and every other visible state shows only the
            // failure group.
            failLayout.setVisibility(this.state == LoadState.Loading ? GONE : VISIBLE);
        }
        setVisibility(this.state == LoadState.Hide ? GONE : VISIBLE);
    }
}
