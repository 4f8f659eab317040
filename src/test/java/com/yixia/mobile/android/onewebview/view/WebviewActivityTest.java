/*
 * Drives WebviewActivity under Robolectric against a stub server, starting it with a "url" extra.
 * The test reaches the fragment's BridgeWebView and its shadow to read the URL that was loaded and
 * the JavaScript that was last evaluated. Page calls are injected through web2Nav as JSON with
 * service, method, callbackId and data. Each answer is detected by its callbackId showing up in
 * the last evaluated script, which is polled while the main looper is idled.
 */
package com.yixia.mobile.android.onewebview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.yixia.mobile.android.onewebview.R;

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

import stubserver.StubServerRule;

/**
 * The web view opens the page of its "url" extra with the title bar that the page's yzbp
 * parameter asks for, and its JS bridge hands a page's call to its handler and answers the page;
 * an image the page asks for is posted and the page gets its address.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * As a class rule, one server serves both tests; its baseUrl is where the uploaded image's
     * address is expected to point.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void loadsThePageAndAnswersItsBridgeCalls() throws Exception {
        String url = "http://127.0.0.1/h5/rules.html?yzbp=1,0,8,child_3,0,0,0,0,0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", url);
        WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class, intent).setup().visible().get();
        // Runs the tasks posted during setup before the fragment and its web view are looked up.
        ShadowLooper.idleMainLooper();
        WebviewFragment fragment = (WebviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        BridgeWebView web = fragment.getWebview();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.web_title_include).getVisibility());

        // register_action gives the title text and names a page action for the back button.
        web.web2Nav("{\"service\":\"comm\",\"method\":\"register_action\",\"callbackId\":\"cb1\","
                + "\"data\":{\"titleName\":\"Rules\",\"backBtnAction\":\"goBack\"}}");
        // Polls for up to about 5 seconds; String.valueOf turns a null script, from before
        // anything has been evaluated, into "null" instead of throwing.
        for (int i = 0; i < 250 && !String.valueOf(shadow.getLastEvaluatedJavascript()).contains("cb1"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Rules", ((TextView) screen.findViewById(R.id.wv_title_txt)).getText().toString());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("10000"));
        // Once an action is registered, the back button is expected to be consumed (true) and to
        // run goBack in the page.
        assertTrue(fragment.onBackBtn());
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("goBack"));

        // The upload call carries empty data; the image it waits for is handed to the fragment
        // directly below.
        web.web2Nav("{\"service\":\"comm\",\"method\":\"upload\",\"callbackId\":\"cb2\",\"data\":{}}");
        ShadowLooper.idleMainLooper();
        File image = new File(screen.getCacheDir(), "crop.jpg");
        // Three bytes are written so that the file exists and has content to post.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Request code 6709 with RESULT_OK and the file's URI under EXTRA_OUTPUT is delivered as
        // the fragment's activity result.
        fragment.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image)));
        for (int i = 0; i < 250 && !String.valueOf(shadow.getLastEvaluatedJavascript()).contains("cb2"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The cb2 answer must carry the stub server's /files/image address, which shows that the
        // post reached the server.
        assertTrue(shadow.getLastEvaluatedJavascript().contains(server.baseUrl() + "/files/image"));
    }

    @Test
    public void answersACallToAMethodWithNoHandlerThroughTheDefaultHandler() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://127.0.0.1/h5/rules.html");
        WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        WebviewFragment fragment = (WebviewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        BridgeWebView web = fragment.getWebview();
        ShadowWebView shadow = shadowOf(web);

        // no_such has no handler of its own, yet the call must still be answered under callbackId
        // cb9.
        web.web2Nav("{\"service\":\"comm\",\"method\":\"no_such\",\"callbackId\":\"cb9\",\"data\":{\"a\":1}}");
        for (int i = 0; i < 250 && !String.valueOf(shadow.getLastEvaluatedJavascript()).contains("cb9"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The failure message includes the last evaluated script, so a failed run shows what the
        // page actually received.
        assertTrue("the page's call to an unknown method is never answered: " + shadow.getLastEvaluatedJavascript(),
                String.valueOf(shadow.getLastEvaluatedJavascript()).contains("cb9"));
    }
}
