/*
 * A list item for one video effect theme: it inflates its layout, shows the theme's Chinese name
 * and icon, and acts as an Observer that highlights itself when notified of its own effect. An
 * empty theme starts with the selected mark shown. setTheme only changes which effect later
 * notifications are matched against; it does not redraw the name or icon.
 */
package com.yixia.camera.record.ui.record.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.xiaokaxiu.R;

import java.util.Observable;
import java.util.Observer;

import unnamed.ImageUtils;
import unnamed.StringUtils;

public class ThemeView extends RelativeLayout implements Observer {
    private Context context;
    private ImageView downloadIcon;
    private SimpleDraweeView iconView;
    private TextView progressText;
    private ImageView selectedIcon;
    private TextView titleView;
    private VideoEffectModel theme;

    public VideoEffectModel getTheme() {
        return this.theme;
    }

    public void setTheme(VideoEffectModel theme) {
        this.theme = theme;
    }

    /**
     * theme must not be null, since its name, empty check and icon path are read here.
     */
    public ThemeView(Context context, VideoEffectModel theme) {
        super(context);
        this.theme = theme;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_theme_item, this);
        this.downloadIcon = (ImageView) findViewById(R.id.icon_need_download);
        this.progressText = (TextView) findViewById(R.id.progress);
        this.iconView = (SimpleDraweeView) findViewById(com.yixia.camera.R.id.icon);
        this.selectedIcon = (ImageView) findViewById(R.id.selected);
        this.titleView = (TextView) findViewById(com.yixia.camera.R.id.title);
        this.titleView.setText(this.theme.effectNameChinese);
        if (this.theme.isEmpty()) {
            this.selectedIcon.setVisibility(VISIBLE);
        }
        ImageUtils.displayImage(this.iconView, theme.effectIconPath);
    }

    public void setProgress(int progress) {
        // Shows the number as plain text, with no percent sign or range check.
        this.progressText.setText("" + progress);
    }

    public void update(Observable observable, Object data) {
        try {
            if (!(data == null || this.theme == null)) {
                // Data must be a String[] with at least two items, the first being the selected
                // effect name; shorter arrays are ignored, and a non-array makes the cast throw,
                // which the empty catch swallows. For data {"a", "b"}, only a view whose theme
                // effectName is "a" turns yellow with its mark shown, and every other observing
                // view hides its mark.
                String[] dp = (String[]) data;
                if (dp != null && dp.length > 1) {
                    if (StringUtils.equals(this.theme.effectName, dp[0])) {
                        this.selectedIcon.setVisibility(VISIBLE);
                        this.titleView.setTextColor(this.context.getResources().getColor(R.color.yellow_selected));
                    } else {
                        this.selectedIcon.setVisibility(GONE);
                        this.titleView.setTextColor(this.context.getResources().getColor(R.color.white_similar));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
