package com.yixia.xiaokaxiu.controllers.activity.reward;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServerRule;
import unnamed.MoneyUtils;

/** Job 62: the person tab's wallet loads the wallet from the old API: its balance and its reward topics. */
@RunWith(RobolectricTestRunner.class)
public class RewardWalletActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void personTabShowsTheBalanceAndTheRewardTopics() throws Exception {
        PersonTab.signIn(server.store(), "我");
        server.store().wallet.put("balance", 12.5);
        server.store().wallet.put("list", JSON.parseArray("[{\"datatype\": 1, \"datainfo\": {\"item_name\": \"悬赏话题\", \"item_desc\": \"拍同款领赏金\"}}]"));

        Activity screen = PersonTab.tap(PersonTab.open(), R.id.red_packet_click_layout);
        assertEquals(RewardTopicActivity.class, screen.getClass());
        waitFor(() -> !texts(screen, R.id.tv_money).isEmpty());
        assertEquals(Arrays.asList(MoneyUtils.formatMoney(12.5)), texts(screen, R.id.tv_withdraw_num));
        assertEquals(Arrays.asList("悬赏话题"), texts(screen, R.id.tv_money));
        assertEquals(Arrays.asList("拍同款领赏金"), texts(screen, R.id.tv_describe));
    }
}
