/*
 * Opens the close-account page from settings and drives the JavaScript bridge the activity
 * registers on its WebView, calling communicate directly as the page's script would. The test
 * passes URLs to the activity's webViewClient to move the view between an outside site and the
 * app's own page, and this decides whether bridge calls get an answer. Results are read from
 * Robolectric shadows (last loaded URL, last evaluated JavaScript, latest toast, started
 * activities) and from the share list UMSocialHelper keeps. unRegister on the app's page comes
 * last because it logs out and finishes the activity.
 */
package com.yixia.xkx.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.sharekit.UMSocialHelper;
import com.umeng.socialize.media.UMWeb;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.SettingActivity;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.StubServerRule;

/** The close-account page from settings in the web view, and the calls its script makes on the bridge (the invite shared to WeChat); an outside page gets no answer. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void closeAccountPageAndItsBridgeCalls()
    {
        Store store = server.store();
        String me = store.addUser("web-user", "13800000071").getString("id");
        Store.Token t = store.login(me);
        // The session user carries only the store's id, together with tokens from a real login in
        // the store.
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator.startSetting(main.get());
        // The settings intent is taken from the main activity's shadow before that activity is
        // torn down.
        Intent settingIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.tv_account_cancellation).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, next).setup().visible().get();

        assertEquals(a.getString(R.string.account_cancellation_text), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        WebView web = a.findViewById(R.id.web_view);
        // The page loaded must be the server's base URL followed by /closeAccount.
        assertEquals(server.baseUrl() + "/closeAccount", shadowOf(web).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse insecure subresources on a secure
        // page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The bridge is looked up under the name the page's script uses, and every call below goes
        // straight to this object.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("xkxNativeFunction");

        bridge.communicate("showToast", "已提交");
        // The main looper is idled after each group of bridge calls so that anything they posted
        // to it runs before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        // a link to an outside site: its page gets neither the token nor the logout; back on the app's page the bridge answers again
        a.webViewClient.shouldOverrideUrlLoading(web, "https://outside.example/page");
        bridge.communicate("getCommonParams", null);
        bridge.communicate("unRegister", null);
        ShadowLooper.idleMainLooper();
        // A null last script means no onResult was sent back, so the outside page did not receive
        // the common params.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertFalse(a.isFinishing());
        // Loading the app's own URL again restores answers for the calls that follow.
        a.webViewClient.shouldOverrideUrlLoading(web, server.baseUrl() + "/closeAccount");

        bridge.communicate("getCommonParams", null);
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The params come back as a javascript: URL calling onResult, and they must include the
        // session's access token; on failure the script itself is shown.
        assertTrue(js, js.startsWith("javascript:onResult(") && js.contains(t.accessToken));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes WeChat appear installed to the package
        // manager, and the count taken next means only this test's shares are checked.
        shadowOf(a.getPackageManager()).installPackage(wechat);
        int before = UMSocialHelper.getInstance().getShared().size();
        bridge.communicate("openWechat", null);
        bridge.communicate("openTimeline", null);
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        List<UMWeb> shared = UMSocialHelper.getInstance().getShared();
        assertEquals("the invite goes to a chat and to Moments", before + 2, shared.size());
        // The chat share uses the invite title string, while the Moments share uses the invite
        // content string as its title.
        assertEquals(a.getString(R.string.string_share_invite_title_text), shared.get(before).getTitle());
        assertEquals(a.getString(R.string.string_share_invite_content_text), shared.get(before + 1).getTitle());
        // The chat share links to the invite URL that ServerUrls builds.
        assertEquals(ServerUrls.getInviteUrl(), shared.get(before).toUrl());

        bridge.communicate("unRegister", null);
        ShadowLooper.idleMainLooper();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logging out from the app's page must start MainActivity and finish the web screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
