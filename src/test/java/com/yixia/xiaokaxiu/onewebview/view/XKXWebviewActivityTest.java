package com.yixia.xiaokaxiu.onewebview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.mobile.android.onewebview.view.BridgeWebView;
import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Store;
import stubserver.StubServerRule;

/** Job 66: the old web view opens its page and answers the page's data task with the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class XKXWebviewActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void loadsThePageAndAnswersADataTaskFromTheServer() throws Exception {
        String userId = server.store().addUser("webfan", "13800000066").getString("id");
        Store.Token token = server.store().login(userId);
        String url = server.baseUrl() + "/h5/invite.html";
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), XKXWebviewActivity.class.getName())
                .putExtra("url", url).putExtra("XIAOKAXIU_WEB_TITLE", "邀请好友");
        XKXWebviewActivity screen = Robolectric.buildActivity(XKXWebviewActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        XKXWebviewFragment fragment = (XKXWebviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.xkx_webview_fragment);
        BridgeWebView web = fragment.getWebview();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        web.web2Nav("{\"service\":\"net\",\"method\":\"data_task\",\"callbackId\":\"cb7\",\"data\":{\"host\":\""
                + server.baseUrl() + "/member/api/get_member_info\",\"params\":{\"memberid\":\"" + userId
                + "\",\"accesstoken\":\"" + token.accessToken + "\"}}}");
        for (int i = 0; i < 250 && !String.valueOf(shadow.getLastEvaluatedJavascript()).contains("cb7"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("10000") && answer.contains("webfan"));
    }
}
