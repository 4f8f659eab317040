/*
 * Robolectric test of how the reward topic card shows the time left. For each case it builds a
 * minimal card view holding the ids the adapter binds, sets the end time relative to now, binds
 * it, and reads the time text back. The cases show that the text names whole days, else whole
 * hours, else minutes, always rounding down.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.reward.RewardTopicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardTopicAdapterTest {

    /** A running topic's card names the whole days, else the whole hours, else the minutes it has left. */
    @Test
    public void cardShowsTheTimeLeft() {
        long minute = 60 * 1000L, hour = 60 * minute, day = 24 * hour;
        // One day, five hours and one minute rounds down to whole days: "1天".
        assertEquals("1天后结束", timeText(day + 5 * hour + minute));
        // An hour and a half shows "1小时", so the value is truncated, not rounded to 2.
        assertEquals("1小时后结束", timeText(hour + 30 * minute + 30 * 1000L));
        // The extra 30 seconds keep the value above the whole unit even if a few milliseconds pass
        // between setting the end time and binding.
        assertEquals("3天后结束", timeText(3 * day + 30 * 1000L));
        // Under an hour, minutes are used: 50 minutes and 30 seconds shows 50.
        assertEquals("50分钟后结束", timeText(50 * minute + 30 * 1000L));
    }

    private static String timeText(long left) {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout card = new LinearLayout(context);
        // The card gets a TextView for each id the binder fills, so no lookup during binding comes
        // back null.
        for (int id : new int[]{R.id.title, R.id.rank, R.id.money, R.id.desc, R.id.name, R.id.time, R.id.money_text}) {
            TextView text = new TextView(context);
            text.setId(id);
            card.addView(text);
        }
        View top = new View(context);
        top.setId(R.id.reward_topic_top);
        card.addView(top);
        RewardTopicModel topic = new RewardTopicModel();
        topic.setTitle("topic");
        topic.setRanking("0");
        // The end time is absolute, so the time left is measured against the clock when the card
        // is bound.
        topic.setEndtime(System.currentTimeMillis() + left);
        new RewardTopicAdapter().bindTopic(new BaseViewHolder(card), topic);
        return ((TextView) card.findViewById(R.id.time)).getText().toString();
    }
}
