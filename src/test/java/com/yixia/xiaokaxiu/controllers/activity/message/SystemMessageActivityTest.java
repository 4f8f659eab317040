package com.yixia.xiaokaxiu.controllers.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** Job 59: the old system message list shows what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheServersSystemMessages() throws Exception {
        server.store().addSystemMessage(null, "公告", "新版本上线了");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().visible().get();
        TextView desc = null;
        for (int i = 0; i < 250 && desc == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            desc = screen.findViewById(R.id.message_desc);
        }
        assertTrue(desc != null);
        assertEquals("新版本上线了", desc.getText().toString());
    }
}
