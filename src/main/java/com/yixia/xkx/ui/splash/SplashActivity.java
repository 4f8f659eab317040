/*
 * Shows the splash layout, records an app-entry event and refreshes global config, then one second
 * later opens the main screen and finishes; onDestroy drops that pending task.
 */
package com.yixia.xkx.ui.splash;

import android.os.Bundle;

import com.zalvovel.global.GlobalConfigManager;
import com.zalvovel.global.SchemeRouter;
import com.zalvovel.util.WeakHandler;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.base.BaseActivity;
import com.yixia.xiaokaxiu.bean.SchemeBean;
import com.yixia.xiaokaxiu.statistic.AppLifeStatistics;
import com.yixia.xiaokaxiu.util.Navigator;

public class SplashActivity extends BaseActivity
{
    private WeakHandler timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        timer = new WeakHandler();
        timer.postDelayed(() ->
        {
            Bundle extras = new Bundle();
            SchemeBean schemeInfo = SchemeRouter.SchemeParserHolder.getInstance().parse(getIntent());
            // Scheme info goes in under "_SchemeInfo" only when parsing yields one; otherwise the
            // main screen gets an empty bundle.
            if (schemeInfo != null)
            {
                extras.putParcelable("_SchemeInfo", schemeInfo);
            }

            Navigator.startMainWithExtras(this, extras);
            finish();
        }, 1000L);
        GlobalConfigManager.getInstance().refresh();

        // A launch that carries a data URI reports entry type 3, and a plain launch reports type
        // 1.
        if (getIntent().getData() != null)
        {
            AppLifeStatistics.getInstance().enterAppDefault(3);
        }
        else
        {
            AppLifeStatistics.getInstance().enterAppDefault(1);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Passing null removes every pending callback, so the delayed navigation cannot run after
        // the activity is gone.
        timer.removeCallbacksAndMessages(null);
    }
}
