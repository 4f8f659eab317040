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

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;

/** Job 68: the live topic picker lists the server's topics and returns the one picked or typed. */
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
}
