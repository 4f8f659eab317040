/*
 * Checks the duet search screen. Two audios and a user are seeded in the stub store, and a keyword
 * is typed through the edit text's own input connection. The search is fired with the keyboard's
 * search action. The music tab's list must then hold only the matching audio, drawn as a visible
 * row. The test swipes to page 0 and checks the users tab the same way. rowsOf finds each tab's
 * list through the attached fragments, and assertShowsRow checks the first drawn child.
 */
package com.yixia.xiaokaxiu.controllers.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.VoiceModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServerRule;
import unnamed.FirstTabFragment;
import unnamed.ThirdTabFragment;

/** The duet search runs the typed keyword when the keyboard's search key is pressed, and shows the matching musics' rows; swiping to the users tab shows the matching members' rows. */
@RunWith(RobolectricTestRunner.class)
public class TogetherSearchActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void theKeyboardsSearchKeyShowsTheMatchingRows() throws Exception {
        // Only one of the two audio titles contains the typed character, so a list of one row
        // proves the keyword filters.
        server.store().addAudio("晴天", null, server.baseUrl() + "/files/a.mp3");
        server.store().addAudio("稻香", null, server.baseUrl() + "/files/b.mp3");
        server.store().addUser("晴空", null);
        ActivityController<TogetherSearchActivity> controller = Robolectric.buildActivity(TogetherSearchActivity.class).setup().visible();
        // The window is given focus before the edit text requests it, as on a shown screen.
        controller.windowFocusChanged(true);
        TogetherSearchActivity screen = controller.get();
        EditText edit = (EditText) screen.findViewById(R.id.edit_together_search);
        edit.requestFocus();

        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills the passed EditorInfo with the view's imeOptions, and
        // typing through the connection follows the keyboard path rather than setText.
        InputConnection input = edit.onCreateInputConnection(keyboard);
        input.commitText("晴", 1);
        // Masking with IME_MASK_ACTION drops the flag bits, leaving only the action the key shows.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, keyboard.imeOptions & EditorInfo.IME_MASK_ACTION); // the key shows "search"
        input.performEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView list = rowsOf(screen, ThirdTabFragment.class);
        // The adapter's data list is held by reference and read after the wait.
        List<VoiceModel> rows = ((BaseQuickAdapter<VoiceModel, ?>) list.getAdapter()).getData();
        PersonTab.waitFor(() -> list.getChildCount() > 0); // the screen's own layout passes bind the rows
        assertEquals(1, rows.size());
        assertEquals("晴天", rows.get(0).getTitle());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.together_search_pager);
        // A pager with height means its pages were laid out, so the rows can really be drawn.
        assertTrue(pager.getHeight() > 0);
        assertShowsRow(list, "晴天");

        // Page 0 holds the users tab, which FirstTabFragment backs.
        pager.setCurrentItem(0);
        RecyclerView users = rowsOf(screen, FirstTabFragment.class);
        PersonTab.waitFor(() -> users.getChildCount() > 0);
        assertShowsRow(users, "晴空");
    }

    private static RecyclerView rowsOf(TogetherSearchActivity screen, Class<?> tab) {
        // Scans the attached fragments for the first instance of the given class and returns its
        // together_search_rv list, or null if none is attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.together_search_rv);
        return null;
    }

    private static void assertShowsRow(RecyclerView list, String name) {
        View row = list.getChildAt(0);
        assertTrue(row.isShown() && row.getHeight() > 0);
        // Music rows and user rows both use text_nickname for their name, so one helper checks
        // both tabs.
        assertEquals(name, ((TextView) row.findViewById(R.id.text_nickname)).getText().toString());
    }
}
