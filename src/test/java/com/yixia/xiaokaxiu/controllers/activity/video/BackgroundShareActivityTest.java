/*
 * Covers three share screens in turn. The first starts the background share screen with only
 * create(), since it acts on its "tag" extra and finishes at once, leaving a toast behind. The
 * second opens the post-publish share screen with the extras it reads and taps a share item that
 * reports the target missing. The third opens the share sheet from the FAQ page's intent, resets
 * ClickGuard's static last-click time, and then taps a share item and cancel. Before each tap it
 * advances the looper's clock a second.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.common.CommonProblemWebActivity;
import com.yixia.xiaokaxiu.model.ShareModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ClickGuard;

/**
 * The background share screen fires the share target its "tag" names and closes at once;
 * the share screen after publishing offers the share items, and the share sheet opens from the FAQ
 * page; a share to WeChat, which the device lacks, says so.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundShareActivityTest {

    @Test
    public void sharesToTheTaggedTargetAndFinishes() {
        ShareModel model = new ShareModel();
        model.setId("42");
        // The screen is addressed by its class name string rather than by class literal.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.yixia.xiaokaxiu.controllers.activity.video.BackgroundShareActivity")
                .putExtra("share_model", model).putExtra("tag", "qq").putExtra("scid", "42");
        BackgroundShareActivity screen = Robolectric.buildActivity(BackgroundShareActivity.class, intent).create().get();
        // Running the posted main-looper tasks lets the share step and the finish happen before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("QQ share is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareScreenAfterPublishingOffersTheShareItems() {
        ShareModel model = new ShareModel();
        model.setId("58");
        // Extras the share screen reads: an empty music id, an empty ad list, source 5, and circle
        // sharing turned off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("MUSIC_ID", "")
                .putExtra("scid", "scid58").putExtra("KEY_XIAOKAXIU_SHARE_AD_MODEL_LIST", new ArrayList<>())
                .putExtra("local_video_from", 5).putExtra("share_model", model).putExtra("shareWeixinCircle", false);
        Activity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        View weixin = screen.findViewById(R.id.weixin);
        // The item must be shown and laid out, not just present in the layout.
        assertTrue(weixin.isShown() && weixin.getHeight() > 0);
        weixin.performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFaqPagesShareButtonOpensTheShareSheet() throws Exception {
        CommonProblemWebActivity faq = Robolectric.buildActivity(CommonProblemWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonProblemWebActivity.class).putExtra("link", "http://127.0.0.1/faq.html")).setup().get();
        faq.findViewById(R.id.event_share_ibtn).performClick();
        // The intent the FAQ page started is used as is to build the sheet.
        Activity sheet = Robolectric.buildActivity(SharePopActivity.class, shadowOf(faq).getNextStartedActivity()).setup().visible().get();
        // ClickGuard keeps its last click across tests, while Robolectric's clock starts again with each test.
        Field last = ClickGuard.class.getDeclaredField("lastClick");
        // The field is static, so setLong takes null as its target object.
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Each click is made after moving the clock on a second, so the guard sees time passed
        // since the last click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        sheet.findViewById(R.id.weixin).performClick();
        assertEquals(sheet.getString(R.string.sns_weixin_uninstall), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Cancel must finish the sheet.
        sheet.findViewById(R.id.cancel).performClick();
        assertTrue(sheet.isFinishing());
    }
}
