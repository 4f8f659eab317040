package com.yixia.xiaokaxiu.controllers.activity.reward;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;
import unnamed.MoneyUtils;

/** Job 62: the wallet screen loads the wallet from the old API and shows its balance. */
@RunWith(RobolectricTestRunner.class)
public class RewardWalletActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsTheBalance() throws Exception {
        server.store().wallet.put("balance", 12.5);
        server.store().wallet.put("list", new com.alibaba.fastjson.JSONArray());
        RewardWalletActivity screen = Robolectric.buildActivity(RewardWalletActivity.class).setup().visible().get();
        TextView balance = screen.findViewById(R.id.tv_withdraw_num);
        String expected = MoneyUtils.formatMoney(12.5);
        for (int i = 0; i < 250 && !expected.contentEquals(balance.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(expected, balance.getText().toString());
        assertEquals("/wallet/api/get_wallet_info", server.store().requests.get(server.store().requests.size() - 1).getString("path"));
    }
}
