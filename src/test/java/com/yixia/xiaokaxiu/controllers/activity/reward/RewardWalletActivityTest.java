/*
 * Drives the wallet flow end to end against the stub server. A signed-in member's store record is
 * seeded with a balance, one reward-topic entry and one withdrawable item, and the wallet is then
 * opened from the person tab. The test checks the balance and topic, withdraws the item through
 * the apply screen, and confirms the success dialog and the updated figures on the still-open
 * wallet screen. It then finds the record on the details page, and checks that a second tap the
 * same day only shows a toast. tapAndWait covers the one screen that starts only after a server
 * reply.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServerRule;
import unnamed.MoneyUtils;

/** From the person tab's wallet the member sees the balance and reward topics, and withdraws a waiting sum once a day. */
@RunWith(RobolectricTestRunner.class)
public class RewardWalletActivityTest {
    /**
     * One stub server serves the whole class, so anything its store holds stays there for every
     * test in this class.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void withdrawsAWaitingSumFromTheWallet() throws Exception {
        // signIn returns the member's id, which is the key for both the users map and the wallet
        // lookup below.
        String me = PersonTab.signIn(server.store(), "我");
        JSONObject wallet = server.store().wallet(me);
        server.store().users.get(me).put("phone", "13800000062");
        wallet.put("balance", 12.5);
        server.store().users.get(me).put("payaccount", "me@example.com");
        // A single list entry of datatype 1; its item_name is the one text expected under
        // tv_money.
        wallet.put("list", JSON.parseArray("[{datatype: 1, datainfo: {item_name: '悬赏话题', item_desc: '拍同款领赏金'}}]"));
        // One waiting item whose money equals the balance, so withdrawing it takes the
        // withdrawable figure from 12.5 to 0 and the withdrawing figure to 12.5; its item_desc is
        // what the apply screen shows.
        wallet.put("waitcash", JSON.parseArray("[{item_id: 7, item_desc: '悬赏奖金', money: 12.5, is_can_cash: 1}]"));

        Activity screen = PersonTab.tap(PersonTab.open(), R.id.red_packet_click_layout);
        assertEquals(RewardTopicActivity.class, screen.getClass());
        waitFor(() -> !texts(screen, R.id.tv_money).isEmpty());
        // Expected amounts go through the same MoneyUtils.formatMoney, so the test does not depend
        // on the money format.
        assertEquals(Arrays.asList(MoneyUtils.formatMoney(12.5)), texts(screen, R.id.tv_withdraw_num));
        assertEquals(Arrays.asList("悬赏话题"), texts(screen, R.id.tv_money));

        // The apply screen starts only after the server answers, which is why this uses tapAndWait
        // rather than PersonTab.tap.
        Activity apply = tapAndWait(screen, R.id.bt_withdraw_head);
        waitFor(() -> texts(apply, R.id.tv_describe).contains("悬赏奖金"));
        ((View) apply.findViewById(R.id.tv_describe).getParent()).performClick();
        // The current dialog is kept so the wait below can tell, by reference, when a new one
        // appears.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        apply.findViewById(R.id.tv_submit_btn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(apply.getString(R.string.withdraw_success_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The wallet screen refreshes its own figures after the withdrawal; the wait ends once
        // withdrawable reads formatted zero.
        waitFor(() -> texts(screen, R.id.tv_withdraw_num).equals(Arrays.asList(MoneyUtils.formatMoney(0))));
        assertEquals(Arrays.asList(MoneyUtils.formatMoney(12.5)), texts(screen, R.id.tv_withdrawing_money));

        Activity details = PersonTab.tap(screen, R.id.tv_withdraw_detail);
        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> !texts(details, R.id.tv_style).isEmpty());
        assertEquals(Arrays.asList("提现到支付宝"), texts(details, R.id.tv_style));
        // A withdrawal is listed as the formatted amount with a leading minus sign.
        assertEquals(Arrays.asList("-" + MoneyUtils.formatMoney(12.5)), texts(details, R.id.tv_money));

        // No new screen starts on the second tap the same day, so a plain click and a toast check
        // are enough.
        screen.findViewById(R.id.bt_withdraw_head).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您今天没有提现的机会了!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a view whose screen starts once the server has answered, and starts that screen. */
    private static Activity tapAndWait(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // A one-element array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Builds the class named in the intent's component with that same intent and runs it
        // through setup and visible; asSubclass fails if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().visible().get();
    }
}
