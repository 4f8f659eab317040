package com.yixia.xiaokaxiu.publishlivelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;
import unnamed.UserSession;

/**
 * Job 68: the live topic picker lists the server's topics and returns the one picked or typed; the
 * anchor's identity check gets the server's answer for the member who asks.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void returnsThePickedTopic() throws Exception {
        server.store().addTopic("旅行");
        server.store().addTopic("美食");
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class).setup().visible().get();
        RecyclerView grid = screen.findViewById(android.R.id.list);
        View cell = null;
        for (int i = 0; i < 250 && cell == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            for (int c = 0; c < grid.getChildCount(); c++) {
                if ("#旅行#".contentEquals(((TextView) grid.getChildAt(c)).getText())) cell = grid.getChildAt(c);
            }
        }
        cell.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("旅行", shadowOf(screen).getResultIntent().getStringExtra("toptic"));
    }

    @Test
    public void returnsATypedTopic() {
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class).setup().visible().get();
        EditText search = (EditText) ((ViewGroup) screen.findViewById(R.id.search_user_frame)).getChildAt(0);
        search.setText(" 夜跑 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(screen.isFinishing());
        assertEquals("夜跑", shadowOf(screen).getResultIntent().getStringExtra("toptic"));
    }

    @Test
    public void identityCheckIsKeptForTheMemberWhoAsks() throws Exception {
        MemberModel me = new MemberModel();
        me.memberid = Long.parseLong(server.store().addUser("主播", "13800000168").getString("id"));
        me.accesstoken = server.store().login(String.valueOf(me.memberid)).accessToken;
        UserSession.save(me);
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.tv_user_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.tv_identi)).setText("11010519491231002X");
        ((EditText) screen.findViewById(R.id.tv_phone_number)).setText("13800000168");
        screen.findViewById(R.id.btn_start_auth).performClick();
        JSONObject check = null;
        for (int i = 0; i < 250 && check == null; i++) {
            Thread.sleep(20);
            synchronized (server.store()) {
                check = server.store().zhimaChecks.get(String.valueOf(me.memberid));
            }
        }
        assertEquals("张三", check.getString("name"));

        // once the credit service has verified the ID number, the server says so
        synchronized (server.store()) {
            check.put("verified", true);
        }
        screen.findViewById(R.id.btn_start_auth).performClick();
        for (int i = 0; i < 250 && !"该身份证号已经认证过".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("该身份证号已经认证过", ShadowToast.getTextOfLatestToast());
        UserSession.clear();
    }
}
