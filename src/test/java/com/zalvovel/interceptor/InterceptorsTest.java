/*
 * Checks how the app's API client reacts to the server's error codes. logIn seeds a user, puts its
 * tokens into UserSession and aligns the client clock with the server. Each test then changes
 * server state, calls fetchSelf, and checks the result, the session and the server's request log
 * through count. All reads and writes of the store happen inside synchronized(store), so they do
 * not interleave with other holders of that lock. The last test builds a bare OkHttp client from
 * the signing and token interceptors and fetches a page that is not JSON.
 */
package com.zalvovel.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.http.HttpResult;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.statistic.ServerTimeSync;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.Store;
import stubserver.StubServerRule;

/** The network rules every call rests on: token refresh on -1001, logout on -1002 (the main screen leaves Mine), clock resync on -1111. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * The store lives for the whole class, so the clock offset is reset here; otherwise a 3600 s
     * offset left by an earlier test would carry into this one.
     */
    private static Store.Token logIn(Store store)
    {
        synchronized (store)
        {
            store.clockOffsetSeconds = 0;
            String userId = store.addUser("cfg", "13800000001").getString("id");
            Store.Token t = store.login(userId);
            UserBean user = new UserBean();
            user.setId(userId);
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(user);
            wrap.setAccessToken(t.accessToken);
            wrap.setRefreshToken(t.refreshToken);
            UserSession.getInstance().setUserWrap(wrap);
            // The value is in whole seconds since the epoch. With offset 0, this tells the client
            // that server time equals local time.
            ServerTimeSync.updateServerTime(System.currentTimeMillis() / 1000);
            return t;
        }
    }

    /**
     * blockingFirst blocks the calling thread until the request's first emission arrives.
     */
    private static HttpResult<UserBean> fetchSelf()
    {
        String id = UserSession.getInstance().getUserId();
        return ApiManager.getInstance().getService().obtainUserInfo(id).blockingFirst();
    }

    /**
     * Only entries whose method and path both match exactly are counted, and the result is 0 when
     * none do.
     */
    private static int count(Store store, String method, String path)
    {
        synchronized (store)
        {
            int n = 0;
            for (JSONObject r : store.requests)
            {
                if (method.equals(r.getString("method")) && path.equals(r.getString("path"))) n++;
            }
            return n;
        }
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestResentOnce()
    {
        Store store = server.store();
        Store.Token t = logIn(store);
        String old = t.accessToken;
        // The next call made with the old token is rejected, which forces the refresh path.
        store.expireAccessTokens();

        HttpResult<UserBean> result = fetchSelf();

        assertEquals(0, result.getCode());
        assertEquals(t.userId, result.getData().getId());
        String now = UserSession.getInstance().getAccessToken();
        assertNotEquals(old, now);
        synchronized (store)
        {
            // The Token that login returned reflects the refresh. Comparing against it checks that
            // the client stored the exact token the server issued.
            assertEquals(now, t.accessToken);
            JSONObject refresh = null;
            // The last matching refresh request is kept. If there is none, refresh stays null and
            // the next line fails with a NullPointerException.
            for (JSONObject r : store.requests) if (r.getString("path").equals("/api/v1/auth/accessToken")) refresh = r;
            assertTrue(refresh.getString("body").contains(t.refreshToken));
        }
        // A count of two is the first attempt, rejected, plus exactly one resend after the
        // refresh; a retry loop would log more.
        assertEquals(2, count(store, "GET", "/api/v1/user/" + t.userId));
    }

    @Test
    public void invalidRefreshTokenClearsTheSession() throws Exception
    {
        Store store = server.store();
        Store.Token t = logIn(store);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ViewPager pager = main.get().findViewById(R.id.main_pager);
        // The click moves the pager to page 1. This is the precondition for checking that logout
        // moves it back to 0.
        main.get().findViewById(R.id.tab_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        store.revokeTokens(t.userId);

        List<HttpResult<UserBean>> result = new ArrayList<>();
        // The list is written only by the worker thread. join() makes that write visible before
        // the main thread reads it.
        Thread call = new Thread(() -> result.add(fetchSelf())); // requests run off the main thread
        call.start();
        call.join();
        // The logout's changes to the screen are posted to the main looper, so they run only once
        // it is idled.
        ShadowLooper.idleMainLooper();

        // The call does not end in a retried success: the caller receives -1001.
        assertEquals(-1001, result.get(0).getCode());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logout leaves the refresh token as the empty string, not null.
        assertEquals("", UserSession.getInstance().getRefreshToken());
        assertEquals("the main screen still shows the Mine tab", 0, pager.getCurrentItem());
        main.pause().stop().destroy();
    }

    @Test
    public void invalidClockIsResyncedAndTheRequestRetriedOnce()
    {
        Store store = server.store();
        Store.Token t = logIn(store);
        synchronized (store)
        {
            // The server clock now runs one hour ahead of the client's synced time, so the first
            // request is rejected for its clock.
            store.clockOffsetSeconds = 3600;
        }

        HttpResult<UserBean> result = fetchSelf();

        assertEquals(0, result.getCode());
        // This expects server time to be local time + 3600 s. The delta of 2 allows for seconds
        // ticking over between the resync and this read.
        assertEquals(3600, ServerTimeSync.getServerTimeSeconds() - System.currentTimeMillis() / 1000, 2);
        assertEquals(2, count(store, "GET", "/api/v1/user/" + t.userId));
    }

    @Test
    public void pageThatIsNoJsonIsHandedBackAsItIs() throws Exception
    {
        // The two interceptors are added in this order, sign first and then token, on a client
        // that does not come from ApiManager.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).addInterceptor(new TokenInterceptor()).build();
        // try-with-resources closes the response, which releases its body and connection.
        try (Response page = client.newCall(new Request.Builder().url(server.baseUrl() + "/privacy").build()).execute())
        {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("隐私政策"));
        }
    }
}
