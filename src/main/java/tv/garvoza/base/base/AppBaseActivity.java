/*
 * Base activity that sets up the status bar when the screen is created. On API 21 and up it clears
 * translucency and paints the bar dark. It then calls setLightStatusBar, which on API 23 and up
 * repaints the bar white with dark icons. Subclasses can override setLightStatusBar to keep the
 * dark bar.
 */
package tv.garvoza.base.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.pelvivio.common.BaseActivity;

import unnamed.RomUtil;
import unnamed.StatusBarUtil;

public abstract class AppBaseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.parseColor("#121314"));
        }
        // Runs after the dark setup, so on API 23+ the white bar replaces #121314 unless a
        // subclass overrides this method.
        setLightStatusBar();
    }

    protected void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            // Replaces every system UI flag, so the LAYOUT_STABLE flag set in onCreate is dropped.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (RomUtil.supportsStatusBarLightMode()) {
                StatusBarUtil.setStatusBarLightMode(getWindow(), true);
            }
        }
    }
}
