/*
 * Checks that the recorder's recommended-voice strip still reacts to event-bus posts after its
 * view is torn down and built again. The test seeds the fragment's static lists and opens the
 * recorder. It then detaches and re-attaches the strip, posts "more_check" and reads the first
 * row's checked mark. The lists are static and outlive the test, so the @After method replaces
 * them.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.model.VoiceModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stubserver.StubServerRule;
import unnamed.EventBusHelper;

/** The recorder's recommended voice strip follows the list events. */
@RunWith(RobolectricTestRunner.class)
public class RecommendVoiceListFragmentTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theStripStillFollowsListEventsAfterItsViewIsRecreated() {
        // Seeding happens before the recorder is built so the strip finds two voices when it first
        // makes its rows; pendingVoice is cleared so no earlier value carries into this test.
        RecommendVoiceListFragment.pendingVoice = null;
        RecommendVoiceListFragment.recommendedVoices = new ArrayList<>();
        for (String title : new String[] {"one", "two"}) {
            VoiceModel voice = new VoiceModel();
            voice.shortTitle = title;
            RecommendVoiceListFragment.recommendedVoices.add(voice);
        }
        MediaRecorderActivity screen = Robolectric.buildActivity(MediaRecorderActivity.class).setup().visible().get();
        FragmentManager fragments = screen.getSupportFragmentManager();
        RecommendVoiceListFragment strip = (RecommendVoiceListFragment) fragments.findFragmentById(R.id.menu_frame);

        // Both transactions use commitNow, so the view has been destroyed and created again before
        // the event is posted.
        fragments.beginTransaction().detach(strip).commitNow(); // the view goes, the fragment stays
        fragments.beginTransaction().attach(strip).commitNow();
        EventBusHelper.getInstance().post("more_check");
        ShadowLooper.idleMainLooper();

        // The row is built straight from the adapter with no recycled view, so its checked mark
        // shows only the adapter's state after the event.
        View first = strip.templateList.getAdapter().getView(0, null, strip.templateList);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_emplate_checked).getVisibility());
    }

    /**
     * Replaces both static lists so voices seeded here cannot reach the strip in a later test.
     */
    @After
    public void resetTheSharedLists() {
        RecommendVoiceListFragment.recommendedVoices = new ArrayList<>();
        RecommendVoiceListFragment.voiceList = new ArrayList<>();
    }
}
