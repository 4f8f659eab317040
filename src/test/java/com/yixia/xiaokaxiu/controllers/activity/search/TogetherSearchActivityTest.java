package com.yixia.xiaokaxiu.controllers.activity.search;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServerRule;
import unnamed.ThirdTabFragment;

/** Job 55: the duet search runs the typed keyword when the keyboard's search key is pressed, and lists the matching musics. */
@RunWith(RobolectricTestRunner.class)
public class TogetherSearchActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void theKeyboardsSearchKeyListsTheMatchingMusics() throws Exception {
        server.store().addAudio("晴天", null, server.baseUrl() + "/files/a.mp3");
        server.store().addAudio("稻香", null, server.baseUrl() + "/files/b.mp3");
        ActivityController<TogetherSearchActivity> controller = Robolectric.buildActivity(TogetherSearchActivity.class).setup().visible();
        controller.windowFocusChanged(true);
        TogetherSearchActivity screen = controller.get();
        EditText edit = (EditText) screen.findViewById(R.id.edit_together_search);
        edit.requestFocus();

        EditorInfo keyboard = new EditorInfo();
        InputConnection input = edit.onCreateInputConnection(keyboard);
        input.commitText("晴", 1);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, keyboard.imeOptions & EditorInfo.IME_MASK_ACTION); // the key shows "search"
        input.performEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ThirdTabFragment musics = null;
        for (Object f : screen.getSupportFragmentManager().getFragments()) if (f instanceof ThirdTabFragment) musics = (ThirdTabFragment) f;
        RecyclerView list = (RecyclerView) musics.getView().findViewById(R.id.together_search_rv);
        List<VoiceModel> rows = ((BaseQuickAdapter<VoiceModel, ?>) list.getAdapter()).getData();
        for (int i = 0; i < 250 && rows.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, rows.size());
        assertEquals("晴天", rows.get(0).getTitle());
    }
}
