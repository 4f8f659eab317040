package com.yixia.xiaokaxiu.controllers.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.appawake.AppAwakeActivity;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** The authorization screen shows the asking app as the server knows it; cancel answers 10001, login the server's auth data. */
@RunWith(RobolectricTestRunner.class)
public class XkxAuthActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsTheAskingAppAndCancels() throws Exception {
        JSONObject app = new JSONObject();
        app.put("appname", "测试应用");
        app.put("appico", "");
        server.store().openApps.put("app42", app);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XkxAuthActivity.class);
        intent.putExtra("appid", "app42");
        intent.putExtra("secretkey", "s3cret");
        // visible() attaches the window, so the views can be clicked and laid out as they would be
        // on a device.
        XkxAuthActivity screen = Robolectric.buildActivity(XkxAuthActivity.class, intent).setup().visible().get();
        TextView name = screen.findViewById(R.id.auth_app_name);
        // The app info arrives asynchronously. Each round lets 100 ms of main-looper time pass and
        // sleeps 20 ms in real time, for up to 250 rounds.
        for (int i = 0; i < 250 && !name.getText().toString().equals("测试应用"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("测试应用", name.getText().toString());

        screen.findViewById(R.id.txt_cancel).performClick();
        // No idling comes between the click and these checks, so the cancel must finish the screen
        // and set its result inside the click itself.
        assertTrue(screen.isFinishing());
        assertEquals(10001, shadowOf(screen).getResultCode());
    }

    @Test
    public void logsTheSignedInMemberInToTheAskingApp() throws Exception {
        String userId = server.store().addUser("authfan", "13800000065").getString("id");
        MemberModel me = new MemberModel();
        me.memberid = Long.parseLong(userId);
        // The token comes from the server's own login for this user, so the session saved below
        // matches what the server holds.
        me.accesstoken = server.store().login(userId).accessToken;
        UserSession.save(me);
        server.store().openApps.put("app43", new JSONObject());
        server.store().openAppSecrets.put("app43", "s3cret");
        // The link carries type=1000 together with the app id and secret registered above.
        // AppAwakeActivity turns it into a start-for-result intent, and that intent builds the
        // auth screen, so the extras set by that activity are covered too.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xkx://public/start?type=1000&appid=app43&secretkey=s3cret"));
        AppAwakeActivity awake = Robolectric.buildActivity(AppAwakeActivity.class, view).setup().get();
        Intent auth = shadowOf(awake).getNextStartedActivityForResult().intent;
        XkxAuthActivity screen = Robolectric.buildActivity(XkxAuthActivity.class, auth).setup().visible().get();
        Button login = screen.findViewById(R.id.auth_login_btn);
        assertEquals("Allow and log in", login.getText().toString());
        login.performClick();
        // Login makes a round trip to the server before the screen finishes. The loop waits for
        // isFinishing for up to 250 rounds of 100 ms looper time plus a 20 ms sleep.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(10000, shadowOf(screen).getResultCode());
        // authData is a JSON string extra, and its nickname must equal the name given to addUser
        // above.
        JSONObject data = JSON.parseObject(shadowOf(screen).getResultIntent().getStringExtra("authData"));
        assertEquals("authfan", data.getString("nickname"));
    }
}
