/*
 * Builds a SplashAd inside a plain activity's RelativeLayout, hidden and with a recording listener
 * attached. With no ad served, the listener is expected to see a failed load followed by a close,
 * and the view is expected to stay GONE. Callbacks are appended to events in the order they
 * arrive, so comparing the list's string form checks the order as well. It also confirms that
 * show, click and loaded never fired.
 */
package com.yixia.sdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.sdk.model.XResponseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdSizeUtil;
import unnamed.ScreenUtil;
import unnamed.ShareTextBuilder;
import unnamed.SplashListener;

/** With no ad served, the splash ad view reports the failed load and then closes, so the splash moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashWithoutAdReportsFailureThenCloses() {
        // A bare Activity is enough of a host; setup takes it through create, start and resume.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(host);
        host.setContentView(container);
        final List<String> events = new ArrayList<>();

        // As the splash screen builds it: created, player started, hidden, added, then the listener set.
        SplashAd splashAd = new SplashAd(host, ShareTextBuilder.splashAdId, AdSizeUtil.create(ScreenUtil.getWidth(), ScreenUtil.getHeight()));
        splashAd.setSkipBtnStyle(IconManager.SkipBtnStyle.LARGE_STYLE);
        splashAd.initPlayer();
        splashAd.setVisibility(View.GONE);
        container.addView(splashAd);
        splashAd.setSplashListener(new SplashListener() {
            @Override
            public void onAdClick(int targetType, String targetValue, String shareIcon, String shareText) {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
                events.add("failed");
            }

            @Override
            public void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> ideas) {
                events.add("loaded");
            }
        });

        // Runs the work the view posted to the main thread, so that callbacks queued after
        // setSplashListener have been delivered before the assertions.
        ShadowLooper.idleMainLooper();
        // Comparing the exact string checks both callbacks, their order, and that no other event
        // was recorded.
        assertEquals("[failed, closed]", events.toString());
        // The view was set to GONE before it was added and must still be GONE after the failure
        // and the close.
        assertEquals(View.GONE, splashAd.getVisibility());
    }
}
