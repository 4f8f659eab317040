/*
 * Covers two settings paths against the stub server. The first test opens the comment setting
 * screen directly with a stored choice of 1 and polls until the matching check image shows. It
 * then picks the other option and confirms, and expects the screen to finish with RESULT_OK while
 * the store holds 2. The second test blocks a user in both directions. It reaches settings from
 * the person tab, waits for the version text, and opens the blacklist to find that user's
 * nickname. Each poll loop advances the looper's clock and also sleeps, so server replies on other
 * threads get time to arrive.
 */
package com.yixia.xiaokaxiu.controllers.activity.setting;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** The old comment setting shows the server's choice and saves a new one for me; the person tab's settings say no new version is out and list my blacklist. */
@RunWith(RobolectricTestRunner.class)
public class CommentSettingActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsAndSavesWhoMayComment() throws Exception {
        String me = PersonTab.signIn(server.store(), "我");
        // By what the test asserts, stored value 1 shows the forbid-stranger image and choosing
        // forbid-everybody stores 2.
        server.store().commentConfigs.put(me, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSettingActivity.class);
        CommentSettingActivity screen = Robolectric.buildActivity(CommentSettingActivity.class, intent).setup().visible().get();
        View forbidStranger = screen.findViewById(R.id.forbid_stranger_img);
        // Up to 250 rounds, each moving the main looper 100 ms and sleeping 20 ms of real time:
        // about 5 s of wall time before the assertion decides.
        for (int i = 0; i < 250 && forbidStranger.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, forbidStranger.getVisibility());

        screen.findViewById(R.id.forbid_everybody_rl).performClick();
        // The screen finishes only after its save request is answered, hence the second poll loop.
        screen.findViewById(R.id.ok).performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The store keeps boxed Integers, so the expected value is boxed too for assertEquals.
        assertEquals(Integer.valueOf(2), server.store().commentConfigs.get(me));
    }

    @Test
    public void personTabSettingsSayNoNewVersionAndListMyBlacklist() throws Exception {
        String me = PersonTab.signIn(server.store(), "我");
        String blocked = server.store().addUser("被拉黑", null).getString("id");
        // computeIfAbsent creates an insertion-ordered set on first use; the block is recorded for
        // both members.
        server.store().blocked.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(blocked);
        server.store().blocked.computeIfAbsent(blocked, k -> new LinkedHashSet<>()).add(me);

        Activity settings = PersonTab.tap(PersonTab.open(), R.id.setting_click_layout);
        // texts gives the text of every view with the id; the wait ends once none of them is
        // empty.
        waitFor(() -> !texts(settings, R.id.tv_version).contains(""));
        assertEquals(Arrays.asList(settings.getString(R.string.is_newest_version)), texts(settings, R.id.tv_version));
        Activity blacklist = PersonTab.tap(settings, R.id.black_list_layout);
        // The blacklist row must open HeimingdanListActivity.
        assertEquals(HeimingdanListActivity.class, blacklist.getClass());
        waitFor(() -> !texts(blacklist, R.id.nickname).isEmpty());
        assertEquals(Arrays.asList("被拉黑"), texts(blacklist, R.id.nickname));
    }
}
