/*
 * Applies popup settings to a PopupWindow: content, size, outside-touch and focus behaviour,
 * window dimming and animation style. Params stores the builder's values, and apply() pushes them
 * into a helper in a fixed order. Content goes first, so the window has a view before it is sized.
 * The helper keeps the resulting content view for its owner to read.
 */
package com.zalvovel.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupHelper {
    private Context context;
    private PopupWindow popupWindow;

    private int layoutId;
    View contentView;
    private View customView;

    PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    public void setContentLayout(int layoutId) {
        // Layout id and custom view exclude each other; each setter clears the other before the
        // content is rebuilt.
        this.customView = null;
        this.layoutId = layoutId;
        applyContent();
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        this.layoutId = 0;
        applyContent();
    }

    private void applyContent() {
        if (layoutId != 0) {//是否自定义布局
            // Inflating with a null parent means the layout root's layout_ attributes from XML are
            // not applied.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);

        } else if (customView != null) {

            contentView = customView;
        }

        popupWindow.setContentView(contentView);
    }

    private void applySize(int width, int height) {
        // MATCH_PARENT and WRAP_CONTENT are negative, not 0, so they pass as explicit sizes. For
        // example, (MATCH_PARENT, 300) sets both, while (0, 300) falls back to wrapping in both
        // directions.
        if (width != 0 && height != 0) {//是否设置宽高绝对大小
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);

        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    void setWindowAlpha(float alpha) {
        // The context must be an Activity, or this cast throws; the alpha applies to the whole
        // activity window, not just the popup.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void applyAnimationStyle(int anim) {
        popupWindow.setAnimationStyle(anim);
    }

    private void applyOutsideTouchable(boolean focusable) {
        // The one focusable flag controls both outside touchability and focus.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(focusable);
        popupWindow.setFocusable(focusable);
    }

    static class Params {
        public Context context;
        public int layoutId;
        public int width;
        public int height;
        public boolean focusable = true;
        public boolean hasAnimStyle;
        public int animStyle;
        public float alpha;
        public boolean hasAlpha;
        public View contentView;

        Params(Context context) {
            this.context = context;
        }

        public void apply(PopupHelper helper) {
            if (contentView != null) {
                helper.setCustomView(contentView);
            } else if (layoutId != 0) {
                helper.setContentLayout(layoutId);
            } else {
                // Reached when neither a content view nor a layout id was set.
                throw new IllegalArgumentException("PopupView's contentView is null");
            }

            // 设置宽高
            helper.applySize(width, height);

            // 点击空白处自动消失
            helper.applyOutsideTouchable(focusable);

            // 设置透明度
            if (hasAlpha) helper.setWindowAlpha(alpha);

            // 设置动画
            if (hasAnimStyle) helper.applyAnimationStyle(animStyle);
        }
    }
}
