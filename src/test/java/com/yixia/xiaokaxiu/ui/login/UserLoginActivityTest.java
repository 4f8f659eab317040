/*
 * Drives the login screen, started from MainActivity, against the stub server's shared store. It
 * first leaves the consent box unticked and checks that a platform tap gives only a toast and
 * sends no request under /api/v1/auth. Then, for each of the three platforms in turn, it clears
 * the session, installs the platform's app package, ticks consent, taps the platform button and
 * waits for the screen to finish. Each round ends by checking that the saved session matches the
 * user and third-party account the store recorded.
 */
package com.yixia.xiaokaxiu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.widget.CheckBoxSample;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServerRule;

/** WeChat, QQ and Weibo login from the login choices: the sign-in SDK's account goes to /auth/login/third. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest
{
    /**
     * One stub server serves every test in the class, so its store keeps what earlier steps wrote.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void thirdPartyLoginRegistersAndStoresTheSession() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three arrays are read by the same index: buttons[i], media[i] and types[i] describe
        // one platform, and types[i] is the key prefix that platform's account gets in
        // thirdAccounts.
        int[] buttons = {R.id.tv_login_weixin, R.id.tv_login_qq, R.id.tv_login_weibo};
        SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        String[] types = {"2", "3", "1"};
        Navigator.startUserLogin(main);  // consent box not ticked: refused on the screen
        UserLoginActivity refused = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // Taps the box only when it is ticked, so the login tap below always finds it unticked.
        if (((CheckBoxSample) refused.findViewById(R.id.check)).isChecked()) refused.findViewById(R.id.check).performClick();
        refused.findViewById(R.id.tv_login_weixin).performClick();
        // Runs the posted main-thread work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("小咖秀，请勾选同意后再进行登录", ShadowToast.getTextOfLatestToast());
        // The store is read under its own lock, as every other read of it in these tests is.
        synchronized (server.store())
        {
            assertTrue(server.store().requests.stream().noneMatch(r -> r.getString("path").startsWith("/api/v1/auth")));
        }
        for (int i = 0; i < 3; i++)
        {
            // Clearing the session makes every round start signed out, so the token and user
            // checked later come from this round's login.
            UserSession.getInstance().clear();
            PackageInfo platformApp = new PackageInfo();
            platformApp.packageName = media[i].getAppPackage();
            // Registers the platform's app package with the shadow package manager, so the package
            // manager reports it as installed.
            shadowOf(app.getPackageManager()).installPackage(platformApp);
            Navigator.startUserLogin(main);
            Intent next = shadowOf(app).getNextStartedActivity();
            UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class, next).setup().visible().get();
            CheckBoxSample consent = a.findViewById(R.id.check);
            // Ticks consent only if it is unticked, because a second click would untick it.
            if (!consent.isChecked()) a.findViewById(R.id.check).performClick();
            a.findViewById(buttons[i]).performClick();
            // Polls up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s, for
            // the login to finish the screen.
            for (int n = 0; n < 500 && !a.isFinishing(); n++)
            {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(a.isFinishing());
            String userId = UserSession.getInstance().getUserId();
            assertTrue(UserSession.getInstance().getAccessToken().length() > 0);
            synchronized (server.store())
            {
                String bound = null;
                for (Map.Entry<String, String> e : server.store().thirdAccounts.entrySet())
                {
                    // Takes the user id bound to a key that starts with types[i] + ":"; with
                    // several matches, the last one in iteration order wins.
                    if (e.getKey().startsWith(types[i] + ":")) bound = e.getValue();
                }
                // The account the store bound must be the user the session now holds, and the
                // nickname must match the store's record of that user.
                assertEquals(userId, bound);
                assertEquals(server.store().users.get(userId).getString("nickname"),
                        UserSession.getInstance().getUser().getNickname());
            }
        }
    }
}
