/*
 * Logs a seeded member into UserSession and opens settings from the mine tab of the main screen.
 * On the settings screen it toggles the download switch, clears the cache, opens the user
 * statement page, unlocks developer mode and logs out. Each result is checked through the stub
 * server's store, the views or the next started activity. click advances Robolectric's clock past
 * the screen's tap throttle before each tap. waitFor idles the looper until a condition holds, or
 * fails after 250 rounds. All steps share one SettingActivity, so their order matters: sign-out
 * finishes it.
 */
package com.yixia.xiaokaxiu.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.DeveloperActivity;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.SettingActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xkx.web.WebViewActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** Settings from the mine tab: download switch, cache, legal page, developer entry, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void settingsSwitchClearOpenPagesAndLogout() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("set-user", "13800000031").getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        user.setPhone("13800000031");
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);

        // The setting entry sits on the mine tab, so the tab is clicked and the looper idled
        // before the entry is tapped.
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.setting_click_layout).performClick();
        // Robolectric records started activities without launching them. The intent is therefore
        // taken from the shadow and used to build SettingActivity directly, after main is torn
        // down.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        mainCtl.pause().stop().destroy();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next).setup().visible().get();

        // the download switch starts on; a tap turns it off at the server
        click(s, R.id.btn_download_video_switch);
        // After the tap, switch id 1 must appear in the set of switches the server holds as closed
        // for this member.
        waitFor(() -> closed(store, me).contains(1));

        click(s, R.id.ll_clear_cache_module);
        // A cleared cache reads "0KB" in the cache size text.
        waitFor(() -> "0KB".equals(((TextView) s.findViewById(R.id.tv_cache_num)).getText().toString()));

        click(s, R.id.tv_setting_protocol);
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The protocol entry opens WebViewActivity with a web_url ending in /userStatement.
        assertTrue(web.getStringExtra("web_url").endsWith("/userStatement"));

        assertFalse(s.findViewById(R.id.tv_dev_model).isShown());
        // Nine taps on the version text reveal the developer entry and set the developer flag in
        // AppPreferences. These taps call performClick directly, with no clock advance between
        // them.
        for (int i = 0; i < 9; i++)
        {
            s.findViewById(R.id.version).performClick();
        }
        assertTrue(s.findViewById(R.id.tv_dev_model).isShown());
        assertTrue(AppPreferences.isDevelopOpen());
        click(s, R.id.tv_dev_model);
        assertEquals(DeveloperActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        click(s, R.id.tv_sign_out);
        // Sign-out opens a confirmation dialog, and its right button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvDialogRightButton).performClick();
        waitFor(() -> !UserSession.getInstance().isLoggedIn());
        // After logout the settings screen starts MainActivity and is finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    /**
     * Copies the member's set of closed switch ids under the store's lock, so the caller can check
     * it after the lock is released. The result is empty when the member has none.
     */
    private static Set<Integer> closed(Store store, String userId)
    {
        synchronized (store)
        {
            Set<Integer> s = store.closedSwitches.get(userId);
            return s == null ? java.util.Collections.emptySet() : new java.util.HashSet<>(s);
        }
    }

    /** The screen drops a tap within 200 ms of the last one. */
    private static void click(Activity a, int id) throws Exception
    {
        // Moves the shadow clock 300 ms, past the 200 ms window, so this tap is not dropped. The
        // 250 ms real sleep adds a gap in wall time as well.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        Thread.sleep(250);
        a.findViewById(id).performClick();
    }

    /**
     * Runs up to 250 rounds, each idling the looper for 100 ms of shadow time and then sleeping 20
     * ms. Unlike the other waitFor helpers, this one fails with "timed out" if done is still false
     * at the end.
     */
    private static void waitFor(BooleanSupplier done) throws Exception
    {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
