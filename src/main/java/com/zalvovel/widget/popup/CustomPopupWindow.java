/*
 * Builds PopupWindows through a Builder that collects settings into PopupHelper.Params. build()
 * creates the window with its helper, applies the params and gives the item listener one chance to
 * bind the inflated content. It then passes the content to ApkInstaller.measureView. getWidth and
 * getHeight report the content view's measured size rather than the configured window size, and
 * dismiss resets the host window's alpha to 1.
 */
package com.zalvovel.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.zalvovel.util.ApkInstaller;

/**
 * popupWindow
 */
public class CustomPopupWindow extends PopupWindow {
    /**
     * Created in the constructor, so it is never null; it holds the content view that the size
     * getters read.
     */
    final PopupHelper helper;

    /**
     * item Listener
     */
    public interface OnItemClickListener {
        void onItemClick(View contentView, int layoutResId);
    }

    private CustomPopupWindow(Context context) {
        helper = new PopupHelper(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        helper.setWindowAlpha(1.0f);
    }

    @Override
    public int getWidth() {
        return helper.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return helper.contentView.getMeasuredHeight();
    }

    public static class Builder {
        private OnItemClickListener itemClickListener;
        private final PopupHelper.Params params;

        Builder(Context context) {
            params = new PopupHelper.Params(context);
        }

        public Builder setContentViewId(int id) {
            // Clears any preset content view so that apply() takes this layout id.
            params.contentView = null;
            params.layoutId = id;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }


        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setAnimStyle(int resId) {
            params.hasAnimStyle = true;
            params.animStyle = resId;
            return this;
        }

        public CustomPopupWindow build() {
            CustomPopupWindow popupWindow = new CustomPopupWindow(params.context);
            params.apply(popupWindow.helper);

            // Runs synchronously inside build, before the popup is shown, and only for content
            // given by layout id.
            if (itemClickListener != null && params.layoutId != 0) {
                itemClickListener.onItemClick(popupWindow.helper.contentView, params.layoutId);
            }
            ApkInstaller.measureView(popupWindow.helper.contentView);
            return popupWindow;
        }
    }
}
