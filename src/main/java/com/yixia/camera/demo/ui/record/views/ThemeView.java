/*
 * A theme tile inflated from a layout, showing a title, icon, download marker, progress text and a
 * selected marker. As an Observer it receives String arrays of the form {themeId, flag} and shows
 * or hides the selected marker depending on whether ThemeMatcher matches the id to this tile's
 * theme.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import java.util.Observable;
import java.util.Observer;

import unnamed.ThemeInfo;
import unnamed.ThemeMatcher;

/**
 * Theme选择控件, 包含主题图标和主题标题
 */
public class ThemeView extends RelativeLayout implements Observer {

    public ThemeInfo getTheme() {
        return theme;
    }

    public void setTheme(ThemeInfo theme) {
        this.theme = theme;
    }

    private ThemeInfo theme;

    private BitmapImageView icon;

    private ImageView selectedIcon;

    private ImageView downloadIcon;

    private TextView progressText;

    private TextView titleText;

    /**
     * theme must be non-null because its title is read directly. Non-local themes use the square
     * selected drawable. The marker is made visible only for a selected theme; otherwise it keeps
     * the layout's visibility.
     */
    public ThemeView(Context context, ThemeInfo theme) {
        super(context);
        this.theme = theme;
        LayoutInflater.from(context).inflate(R.layout.view_theme_item, this);
        downloadIcon = (ImageView) findViewById(R.id.icon_need_download);
        progressText = (TextView) findViewById(R.id.progress);
        icon = (BitmapImageView) findViewById(tv.garvoza.play.R.id.icon);
        selectedIcon = (ImageView) findViewById(R.id.selected);
        titleText = (TextView) findViewById(tv.garvoza.play.R.id.title);
        titleText.setText(this.theme.title);
        if (!this.theme.isLocal()) {
            selectedIcon.setImageResource(R.drawable.record_theme_square_selected);
        }
        if (this.theme.isSelected()) {
            selectedIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setProgress(int percent) {
        // The number is shown as plain text with no percent sign.
        progressText.setText(percent + "");
    }

    public void hideDownloadIcon() {
        // Only the theme is checked for null; downloadIcon comes from the inflated layout.
        if (theme != null) {
            downloadIcon.setVisibility(View.GONE);
        }
    }

    /**
     * @return 返回内部的图片控件
     */
    public BitmapImageView getIcon() {
        return icon;
    }

    @Override
    public void update(Observable observable, Object object) {
        try {
            if (object != null && theme != null) {
                // A notification that is not a String[] throws ClassCastException, which the empty
                // catch swallows, so the tile is left unchanged.
                String[] themeRet = (String[]) object;
                if (themeRet != null && themeRet.length > 1) {
                    // A flag of "true", case-insensitive, updates only local themes; non-local
                    // tiles keep their marker. Example: {"a","TRUE"} leaves a non-local tile as it
                    // was. With any other flag, every tile shows the marker exactly when it
                    // matches.
                    if (themeRet[1].equalsIgnoreCase("true")) {
                        if (ThemeMatcher.matches(theme.id, themeRet[0]) && theme.isLocal()) {
                            selectedIcon.setVisibility(View.VISIBLE);
                        } else if (theme.isLocal()) {
                            selectedIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (ThemeMatcher.matches(theme.id, themeRet[0])) {
                            selectedIcon.setVisibility(View.VISIBLE);
                        } else {
                            selectedIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
