/*
 * End-to-end Robolectric test of binding and unbinding a third-party account from the settings
 * screen against a stub server. The test seeds a user and tokens in the server's store, puts them
 * in the app session, and opens settings through the same navigator call the main screen uses. It
 * then drives taps and polls the main looper until the view or the store shows the expected
 * change. The store is read only under its own lock.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServerRule;

/** Binding QQ in the settings, then unbinding it through the confirm popup. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest
{
    /**
     * One stub server is shared by the whole class, and every store read below takes its lock.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Polls up to 500 times, about 10 seconds of 20 ms sleeps, running pending main-looper work on
     * each pass. It then fails with "timed out" if the condition is still false.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 500 && !done.call(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Returns the user id mapped to the first third-account key starting with "3:", or null when
     * no such binding exists. This lets the test read the bind state on the server side.
     */
    private static String qqOwner()
    {
        synchronized (server.store())
        {
            for (java.util.Map.Entry<String, String> e : server.store().thirdAccounts.entrySet())
            {
                if (e.getKey().startsWith("3:")) return e.getValue();
            }
            return null;
        }
    }

    @Test
    public void bindsAndUnbindsQq() throws Exception
    {
        Store store = server.store();
        JSONObject user = store.addUser("binder", "13800000011");
        Store.Token t = store.login(user.getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(JSON.parseObject(user.toJSONString(), UserBean.class));
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        // The session must hold the server-issued tokens before the screen opens, so its bind
        // requests are made as this user.
        UserSession.getInstance().setUserWrap(wrap);
        Application app = RuntimeEnvironment.getApplication();
        // Settings is reached through Navigator, and the intent it fires is caught from the
        // application shadow, so the screen gets the real extras.
        Navigator.startSetting(Robolectric.buildActivity(MainActivity.class).setup().get());
        Intent next = shadowOf(app).getNextStartedActivity();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, next).setup().visible().get();
        TextView qqName = a.findViewById(R.id.tv_qq_nickname);
        assertEquals(a.getString(R.string.no_bind_char), qqName.getText().toString());

        a.findViewById(R.id.ll_bind_qq_module).performClick();  // no QQ client yet: refused on the screen
        // Runs the click's posted work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("尚未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        synchronized (store)
        {
            // Checks that the refused tap sent nothing: no request to any bind path reached the
            // server.
            assertTrue(store.requests.stream().noneMatch(r -> r.getString("path").startsWith("/api/v1/auth/bind")));
        }
        PackageInfo qq = new PackageInfo();
        qq.packageName = SHARE_MEDIA.QQ.getAppPackage();
        // Registering a package under the QQ package name makes the screen treat the client as
        // installed on the next tap.
        shadowOf(app.getPackageManager()).installPackage(qq);
        Thread.sleep(250);  // the screen drops a second tap within 200 ms

        a.findViewById(R.id.ll_bind_qq_module).performClick();
        // The nickname view turns selected once binding succeeds.
        waitFor(qqName::isSelected);
        // The server now maps this user's id to the binding.
        assertEquals(t.userId, qqOwner());
        synchronized (store)
        {
            // The shown nickname must equal the one the store gave the user.
            assertEquals(store.users.get(t.userId).getString("qqNickname"), qqName.getText().toString());
        }

        Thread.sleep(250);  // the screen drops a second tap within 200 ms
        a.findViewById(R.id.ll_bind_qq_module).performClick();
        // Gives the tap time to show its popup before the latest popup window is read.
        Thread.sleep(250);
        // Confirms the unbind through the popup's relieve button.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_relieve_bind).performClick();
        waitFor(() -> !qqName.isSelected());
        assertEquals(null, qqOwner());
        assertEquals(a.getString(R.string.no_bind_char), qqName.getText().toString());
        // The screen stays open after unbinding.
        assertFalse(a.isFinishing());
    }
}
