/*
 * Starts MainActivity once and checks that it starts the information-protection notice, then
 * builds that notice and follows its links. The privacy and user-statement links each start
 * WebViewActivity with a URL on the stub server, and the acknowledge button finishes the notice.
 */
package com.yixia.xiaokaxiu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xkx.web.WebViewActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/** The first start of the day opens the information-protection notice; its links open the legal pages. */
@RunWith(RobolectricTestRunner.class)
public class InformationProtectionActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void firstStartOfDayShowsNoticeWithLegalLinks()
    {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent notice = null;
        // Drains every activity started so far and keeps the last one aimed at the notice; null
        // afterwards means the notice was never started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
        {
            if (InformationProtectionActivity.class.getName().equals(i.getComponent().getClassName()))
            {
                notice = i;
            }
        }
        assertNotNull("the notice was not opened", notice);
        InformationProtectionActivity a = Robolectric.buildActivity(InformationProtectionActivity.class, notice).setup().visible().get();
        a.findViewById(R.id.tv_privacy).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The privacy URL must be the stub server's base URL plus /privacy, with place_status 3 in
        // the extras.
        assertEquals(server.baseUrl() + "/privacy", web.getStringExtra("web_url"));
        assertEquals(3, web.getIntExtra("place_status", 0));
        a.findViewById(R.id.tv_protocol).performClick();
        // Only the end of the user-statement URL is checked, not its host.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("web_url").endsWith("/userStatement"));
        a.findViewById(R.id.btn_know).performClick();
        assertTrue(a.isFinishing());
    }
}
