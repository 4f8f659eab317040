/*
 * Process-wide holder that shows at most one bottom-anchored popup at a time. show() measures the
 * layout's height and builds a full-width CustomPopupWindow of that height with a bottom animation
 * style. It then shows the popup at the bottom of the parent. dismiss() closes it and drops the
 * reference, so the next show builds a new one.
 */
package com.zalvovel.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovel.util.ApkInstaller;
import com.yixia.xiaokaxiu.R;

public class PopupManager {
    private static PopupManager instance;
    private CustomPopupWindow popup;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public void show(Context context, ViewGroup parent,
                     int layoutId,
                     final OnItemClickListener listener) {

        // A second show while the current popup is visible is ignored.
        if (popup != null && popup.isShowing()) {
            return;
        }

        // 获取宽高
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ApkInstaller.measureView(view);
        int height = view.getMeasuredHeight();

        // 设置视图参数
        popup = new CustomPopupWindow.Builder(context)
                .setContentViewId(layoutId)
                .setAnimStyle(R.style.AnimBottom)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, height)
                .setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View contentView, int layoutResId) {
                        // Runs during build(), before the popup appears, so the caller can bind
                        // views; a null listener is skipped.
                        if (listener != null) listener.onItemClick(contentView, layoutResId);
                    }
                }).build();

        // 显示弹窗
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View contentView, int layoutResId);
    }
}
