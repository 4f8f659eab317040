/*
 * Tests the withdrawal screen with MemberBean's logged-in member set from JSON parsed by Gson. In
 * the first test a store user has a wallet and a linked Weibo name: the screen must show today's
 * limit and the nickname, and then withdraw 30 using an SMS code, which leaves 70. In the second
 * test the member id is not in the store, so loading the wallet fails, yet a submit must still
 * reach the server, which answers with its own error toast. Both tests poll through idle, up to
 * 250 times at 20 ms.
 */
package com.yixia.xkxlibrary.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.yixia.xkxlibrary.R;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;
import tv.garvoza.base.bean.MemberBean;

/** Cash is withdrawn to the bound Weibo wallet with an SMS code, within today's limit. */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyToWeiBoTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @AfterClass
    public static void loggedOut() {
        // The member is set back to null after the class so that later test classes do not start
        // logged in.
        MemberBean.login(null);
    }

    @Test
    public void withdrawsToTheWeiboWallet() throws Exception {
        String me = server.store().addUser("提现人", "13800000062").getString("id");
        JSONObject weibo = new JSONObject();
        weibo.put("name", "微博昵称62");
        server.store().weiboUsers.put("wb62", weibo);
        // A balance of 100 and a daily amount of 50 should make the hint show 50 as today's limit.
        server.store().wallet(me).put("totalcash", 100.0);
        server.store().wallet(me).put("exchangeday", 50);
        // Gson accepts the unquoted keys and single quotes here, and weibo_openid wb62 matches the
        // key added to weiboUsers, so the nickname can be found.
        MemberBean.login(new Gson().fromJson("{memberid: " + me + ", mobile: '13800000062', country: '86', type: 1, weibo_openid: 'wb62', weibo_token: 't62'}", MemberBean.class));

        GetMoneyToWeiBo screen = Robolectric.buildActivity(GetMoneyToWeiBo.class).setup().visible().get();
        TextView hint = screen.findViewById(R.id.tv_hint), nickname = screen.findViewById(R.id.tv_wb_nickname);
        // Polls until both the hint and the nickname have text, for at most about five seconds.
        for (int i = 0; i < 250 && (hint.length() == 0 || nickname.length() == 0); i++) idle();
        assertEquals("今日可提现：50元", hint.getText().toString());
        assertEquals("微博昵称62", nickname.getText().toString());

        screen.findViewById(R.id.sms_verify_tv).performClick();
        // Waits until the store has sent a code to the member's phone, and the code is then typed
        // in.
        for (int i = 0; i < 250 && server.store().lastCode("13800000062") == null; i++) idle();
        ((EditText) screen.findViewById(R.id.et_num)).setText("30");
        ((EditText) screen.findViewById(R.id.sms_verify_et)).setText(server.store().lastCode("13800000062"));
        screen.findViewById(R.id.btn_getmoney).performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) idle();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            // 100 minus the 30 withdrawn leaves 70, and the delta allows for rounding in doubles.
            assertEquals(70.0, server.store().wallet(me).getDoubleValue("totalcash"), 0.001);
        }
    }

    @Test
    public void submitAfterTheWalletFailedLeavesTheChecksToTheServer() throws Exception {
        // Member id 99990063 was never added to the store, so the wallet request for it fails.
        MemberBean.login(new Gson().fromJson("{memberid: 99990063, mobile: '13800000063', country: '86', type: 1, weibo_openid: 'wb63', weibo_token: 't63'}", MemberBean.class));
        GetMoneyToWeiBo screen = Robolectric.buildActivity(GetMoneyToWeiBo.class).setup().visible().get();
        // The form is filled only after the wallet error toast, so the submit happens in the
        // failed-wallet state.
        for (int i = 0; i < 250 && !ShadowToast.showedToast("获取钱包信息失败，请稍后再试"); i++) idle();
        ((EditText) screen.findViewById(R.id.et_num)).setText("30");
        ((EditText) screen.findViewById(R.id.sms_verify_et)).setText("1234");
        screen.findViewById(R.id.btn_getmoney).performClick();
        for (int i = 0; i < 250 && !ShadowToast.showedToast("用户不存在"); i++) idle();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    private static void idle() throws InterruptedException {
        // One pass of the main looper followed by 20 ms for work on other threads.
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }
}
