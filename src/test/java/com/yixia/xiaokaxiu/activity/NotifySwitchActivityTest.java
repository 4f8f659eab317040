/*
 * Logs a stub-server user in with real tokens, opens settings from MainActivity, and opens the
 * notification-switch screen from there. Each switch click is then checked against the Store's
 * closedSwitches and the local PrefsUtil value. Turning praise off must reach the server and then
 * be stored under ConfigKeys.switchConfigKey(4), so a rebuilt screen shows it off. Turning praise
 * back on must remove 4 at the server. With the session cleared, a tap on the comment switch is
 * expected to flip at once and then turn back.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** Notification switches from the settings screen: off and on again at the server, kept on reopening. */
@RunWith(RobolectricTestRunner.class)
public class NotifySwitchActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void switchOffIsSentStoredAndShownAgain() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("notify-user", "13800000041").getString("id");
        // The store's access and refresh tokens go into the session, so the server accepts the
        // switch requests until the session is cleared below.
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator.startSetting(main.get());
        Intent settingIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.tv_notification_switch).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(NotifySwitchActivity.class.getName(), next.getComponent().getClassName());

        NotifySwitchActivity a = Robolectric.buildActivity(NotifySwitchActivity.class, next).setup().get();
        CompoundButton praise = a.findViewById(R.id.btn_praise_msg_hint_switch);
        // Every switch starts on, because nothing is stored yet and the default is on.
        assertTrue(praise.isChecked());
        praise.performClick();
        // Praise appears in the server's closed set as 4, the same number used for its local key.
        waitFor(() -> closed(store, me).contains(4));
        // stored once the answer is back
        waitFor(() -> !PrefsUtil.getBoolean(a, ConfigKeys.switchConfigKey(4), true));

        // Rebuilt from the same intent, the screen can only show praise off by reading the stored
        // value.
        NotifySwitchActivity again = Robolectric.buildActivity(NotifySwitchActivity.class, next).setup().get();
        CompoundButton praise2 = again.findViewById(R.id.btn_praise_msg_hint_switch);
        assertFalse(praise2.isChecked());
        // The comment switch was not touched and must still be on.
        assertTrue(((CompoundButton) again.findViewById(R.id.btn_comment_msg_hint_switch)).isChecked());
        praise2.performClick();
        // Turning praise back on must remove 4 from the server's set.
        waitFor(() -> !closed(store, me).contains(4));

        // refused (logged out): the switch turns back
        UserSession.getInstance().clear();
        CompoundButton comment = again.findViewById(R.id.btn_comment_msg_hint_switch);
        comment.performClick();
        // The switch flips at the moment of the click, before any answer comes back.
        assertFalse(comment.isChecked());
        // Once the refused answer is handled, the switch must be back on.
        waitFor(comment::isChecked);
    }

    private static Set<Integer> closed(Store store, String userId)
    {
        // The set is copied under the Store's lock, so the caller can read it without holding the
        // lock; a user with no entry gets an empty set.
        synchronized (store)
        {
            Set<Integer> s = store.closedSwitches.get(userId);
            return s == null ? java.util.Collections.emptySet() : new java.util.HashSet<>(s);
        }
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // Polls for up to about 5 seconds; unlike the waitFor in MusicContentActivityTest, this
        // one fails with "timed out" when the condition never holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
