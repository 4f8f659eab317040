/*
 * Saves one draft row through the shared DataBaseCenter and opens the drafts screen. The screen's
 * list and the editor's draft manager must both see that row. "Clear all" must then empty both the
 * list's adapter and the stored drafts. The list is the view of the fragment hosted in menu_frame.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EditorManager;

/**
 * The drafts screen lists the drafts saved on the device, the same ones the editor's draft
 * manager counts, and "clear all" deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftsActivityTest {

    @Test
    public void listsASavedDraftAndClearsIt() {
        LocalVideoModel draft = new LocalVideoModel();
        // A fixed creation time keeps the saved row the same on every run.
        draft.createtime = 1700000000000L;
        draft.localvideoname = "my first draft";
        DataBaseCenter.getSharedInstance().getLocalVideoMgr().saveLocalVideoModel(draft);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.yixia.xiaokaxiu.controllers.activity.video.DraftsActivity");
        DraftsActivity screen = Robolectric.buildActivity(DraftsActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The fragment in menu_frame has a ListView as its whole view, so the cast works on
        // getView directly.
        ListView list = (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        assertEquals(1, list.getAdapter().getCount());
        // Adapter item 0 is the draft's name string, not the model.
        assertEquals("my first draft", list.getAdapter().getItem(0));
        assertEquals(1, EditorManager.getInstance().getDraftManager().getDraftsProjectList().size());

        screen.findViewById(R.id.my_work_clear_all_tv).performClick();
        // Clearing takes effect without idling the looper: the adapter and the stored rows are
        // both empty right after the click.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DataBaseCenter.getSharedInstance().getLocalVideoMgr().getLocalVideoModelsInLocal(0, 10).size());
    }
}
