package com.yixia.xiaokaxiu.controllers.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.xiaokaxiu.model.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 58: the background share screen fires the share target its "tag" names and closes at once. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundShareActivityTest {

    @Test
    public void sharesToTheTaggedTargetAndFinishes() {
        ShareModel model = new ShareModel();
        model.setId("42");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.yixia.xiaokaxiu.controllers.activity.video.BackgroundShareActivity")
                .putExtra("share_model", model).putExtra("tag", "qq").putExtra("scid", "42");
        BackgroundShareActivity screen = Robolectric.buildActivity(BackgroundShareActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("QQ share is not available", ShadowToast.getTextOfLatestToast());
    }
}
