package com.yixia.xiaokaxiu.controllers.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** Job 64: the old comment setting shows the server's choice and sends a new one. */
@RunWith(RobolectricTestRunner.class)
public class CommentSettingActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsAndSavesWhoMayComment() throws Exception {
        server.store().commentConfigs.put("", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSettingActivity.class);
        CommentSettingActivity screen = Robolectric.buildActivity(CommentSettingActivity.class, intent).setup().visible().get();
        View forbidStranger = screen.findViewById(R.id.forbid_stranger_img);
        for (int i = 0; i < 250 && forbidStranger.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, forbidStranger.getVisibility());

        screen.findViewById(R.id.forbid_everybody_rl).performClick();
        screen.findViewById(R.id.ok).performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Integer.valueOf(2), server.store().commentConfigs.get(""));
    }
}
