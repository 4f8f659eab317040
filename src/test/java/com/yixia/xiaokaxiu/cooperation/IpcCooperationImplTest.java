/*
 * Drives the channel the plugin uses to call into the app. A stub-server login is saved into
 * UserSession, and the global config is refreshed until an abId exists. BbServerCooperationProxy
 * is then asked for the user id, both tokens and the abId, told to sync a new access token, and
 * given a statistic event. Last, an IpcCooperationImpl is injected into the client proxy, and a
 * login request through it must start UserLoginActivity. The store is shared with the server's
 * threads, so the test touches it only while holding its lock.
 */
package com.yixia.xiaokaxiu.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yixia.log.database.LoggerModel;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.ui.login.UserLoginActivity;
import com.zalvovel.global.GlobalConfigManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.Store;
import stubserver.StubServerRule;
import tv.yixia.bobo.plugin.proxy.BbClientCooperationProxy;
import tv.yixia.bobo.plugin.proxy.BbServerCooperationProxy;

/** The plugin's calls into the app: user id, tokens, abId, token sync, statistics, login request. */
@RunWith(RobolectricTestRunner.class)
public class IpcCooperationImplTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void pluginReadsSessionSyncsTokenSendsStatisticAndRequestsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = server.store();
        Store.Token token;
        // The store's lock is held while it is written, as tracked also does when it reads the
        // events.
        synchronized (store) {
            String userId = store.addUser("plugin", "13800000021").getString("id");
            token = store.login(userId);
            UserBean user = new UserBean();
            user.setId(userId);
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(user);
            wrap.setAccessToken(token.accessToken);
            wrap.setRefreshToken(token.refreshToken);
            UserSession.getInstance().setUserWrap(wrap);
        }
        // The refresh fetches config in the background, so the test waits for a non-empty abId
        // before comparing it with what the plugin is given.
        GlobalConfigManager.getInstance().refresh();
        waitFor(() -> !AppPreferences.getAbId().isEmpty());

        BbServerCooperationProxy host = BbServerCooperationProxy.getInstance(); // injected by App in the main process
        assertEquals(token.userId, ask(host, "what_ipc_getUserId"));
        assertEquals(token.accessToken, ask(host, "what_ipc_getAccessToken"));
        assertEquals(token.refreshToken, ask(host, "what_ipc_getRefreshToken"));
        assertEquals(AppPreferences.getAbId(), ask(host, "what_ipc_getAbId"));
        Bundle sync = new Bundle();
        sync.putString("_data", "plugin-refreshed-token");
        // The new token travels in the "_data" key; the session holds it as soon as the call
        // returns, so no wait is needed before the assertion.
        host.remoteGeneralChannel("shot", "what_ipc_syncToken", sync);
        assertEquals("plugin-refreshed-token", UserSession.getInstance().getAccessToken());

        host.remoteSendStatistic("shot", "{\"event\":\"shot_record_click\",\"type\":1}");
        // The event may still be in the local log table or may already have been uploaded, so
        // tracked looks in both places.
        waitFor(() -> tracked(store));

        BbClientCooperationProxy.getInstance().inject(new IpcCooperationImpl()); // as App does in the plugin process
        // This takes the plugin side of a login request; Robolectric records the started intent
        // instead of opening the screen.
        BbClientCooperationProxy.getInstance().startHostActivity(app, "shot", "what_activity_requestLogin", null, 0);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** In the app's event log, or already uploaded to the backend's tracking host. */
    private static boolean tracked(Store store) {
        // Joins the data of every logged row into one string so a single contains check covers all
        // rows together with the uploaded events.
        String rows = String.valueOf(SQLite.select().from(LoggerModel.class).queryList().stream()
                .map(LoggerModel::getData).collect(Collectors.toList()));
        synchronized (store) {
            return (rows + store.events).contains("shot_record_click");
        }
    }

    private static String ask(BbServerCooperationProxy host, String what) {
        return host.remoteGeneralChannel("shot", what, null).getString("return_data");
    }

    /**
     * Unlike the feed tests' helpers, this one fails the test itself with "timed out" when the
     * condition never holds within about 250 passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
