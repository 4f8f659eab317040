/*
 * Opens XKXWebviewActivity on a stub-server page and drives its BridgeWebView through web2Nav with
 * three bridge messages. These are a net data_task fetching member info, a follow_user, and an
 * upload whose image returns through onActivityResult. Each answer is read from the last
 * JavaScript the shadow web view evaluated, matched by callbackId, and the store is checked for
 * the follow. The data task carries its own token in params, while follow and upload run after a
 * member is saved to UserSession.
 */
package com.yixia.xiaokaxiu.onewebview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yixia.mobile.android.onewebview.view.BridgeWebView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.UserSession;

/** The old web view opens its page and answers the page's data task, follow and image upload with the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class XKXWebviewActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void loadsThePageAndAnswersADataTaskFromTheServer() throws Exception {
        String userId = server.store().addUser("webfan", "13800000066").getString("id");
        Store.Token token = server.store().login(userId);
        // The title extra is only a display string for the screen.
        String url = server.baseUrl() + "/h5/invite.html";
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), XKXWebviewActivity.class.getName())
                .putExtra("url", url).putExtra("XIAOKAXIU_WEB_TITLE", "邀请好友");
        XKXWebviewActivity screen = Robolectric.buildActivity(XKXWebviewActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The web view is taken from the fragment laid out at xkx_webview_fragment.
        XKXWebviewFragment fragment = (XKXWebviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.xkx_webview_fragment);
        BridgeWebView web = fragment.getWebview();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // A bridge message holds service, method, callbackId and data. For the data task, data
        // names the server URL to call and the params to send.
        web.web2Nav("{\"service\":\"net\",\"method\":\"data_task\",\"callbackId\":\"cb7\",\"data\":{\"host\":\""
                + server.baseUrl() + "/member/api/get_member_info\",\"params\":{\"memberid\":\"" + userId
                + "\",\"accesstoken\":\"" + token.accessToken + "\"}}}");
        String answer = answer(shadow, "cb7");
        // The answer must contain 10000 and the name given to addUser; passing the answer as the
        // message shows it when the assert fails.
        assertTrue(answer, answer.contains("10000") && answer.contains("webfan"));

        String star = server.store().addUser("star", "13800000067").getString("id");
        // The follow message carries no token, so the member is saved to UserSession with the same
        // id and token beforehand.
        MemberModel me = new MemberModel();
        me.memberid = Long.parseLong(userId);
        me.accesstoken = token.accessToken;
        UserSession.save(me);
        web.web2Nav("{\"service\":\"comm\",\"method\":\"follow_user\",\"callbackId\":\"cb8\",\"data\":{\"memberId\":\"" + star + "\"}}");
        assertTrue(answer(shadow, "cb8").contains("10000"));
        // follows maps a follower's id to a map keyed by the ids that member follows.
        assertTrue(server.store().follows.get(userId).containsKey(star));

        // The page asks for an image; the picked and cropped one is posted and the page gets its address.
        web.web2Nav("{\"service\":\"comm\",\"method\":\"upload\",\"callbackId\":\"cb9\",\"data\":{}}");
        // Idles the looper so the upload message is handled before the image result arrives.
        ShadowLooper.idleMainLooper();
        // Writes a three-byte file in the cache dir to be returned as the cropped image.
        File image = new File(screen.getCacheDir(), "crop.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Calls the fragment's onActivityResult directly, with request code 6709, RESULT_OK and
        // EXTRA_OUTPUT pointing at the file.
        fragment.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image)));
        answer = answer(shadow, "cb9");
        // The answer must contain the address the server gives for the posted file, under
        // /files/image.
        assertTrue(answer, answer.contains("10000") && answer.contains(server.baseUrl() + "/files/image"));
    }

    /**
     * Polls up to 250 rounds until the last evaluated JavaScript contains the callback id.
     * String.valueOf turns null into "null", so the check does not throw before any script has
     * run. On timeout it still returns the last script, which may be null or another answer.
     */
    private static String answer(ShadowWebView shadow, String callbackId) throws InterruptedException {
        for (int i = 0; i < 250 && !String.valueOf(shadow.getLastEvaluatedJavascript()).contains(callbackId); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return shadow.getLastEvaluatedJavascript();
    }
}
