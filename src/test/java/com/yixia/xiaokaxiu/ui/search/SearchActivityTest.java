/*
 * Drives the search screen against a stub server whose store is filled before the screen starts.
 * The main screen asks the navigator for search, and open builds the search screen from the intent
 * that Robolectric recorded. The test types a word, fires the keyboard's search action and pumps
 * the main looper until matching names appear. Helpers find visible text views by exact text in a
 * depth-first walk of the view tree.
 */
package com.yixia.xiaokaxiu.ui.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * Searching users lists those whose name holds the word; the word is kept in the local history,
 * which a later search screen shows and searches again from, and from which it can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
    /**
     * A class rule, so one server instance is shared by every test in this class.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void searchUsersAndSearchAgainFromHistory() throws Exception
    {
        Store store = server.store();
        // Two of the three names contain "ali" and one does not, so the result must list the first
        // two and leave out the third.
        store.addUser("alice-a", "13800000071");
        store.addUser("alina-b", "13800000072");
        store.addUser("bob-c", "13800000073");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Under Robolectric the start is only recorded; open takes it from the application's
        // started-activity queue and builds the screen.
        Navigator.startSearch(main);
        Activity search = open(SearchActivity.class);
        View root = search.getWindow().getDecorView();
        EditText edit = search.findViewById(R.id.contentEdit);
        edit.setText("ali");
        // Sends the action the keyboard's search key would, so the search runs through the field's
        // editor-action handling.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitFor returns quietly after ten seconds, so the assertions below are what report a
        // timeout.
        waitFor(() -> shows(root, "alice-a") && shows(root, "alina-b"));
        assertTrue(shows(root, "alice-a") && shows(root, "alina-b"));
        assertFalse(shows(root, "bob-c"));
        // Back from the results shows the history view, and idling the looper lets it draw before
        // the word is looked up.
        search.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue("the word shows in the history", shows(root, "ali"));
        search.finish();

        // A second search screen built from a fresh intent must still show the word, so the
        // history cannot come from the first screen's views.
        Navigator.startSearch(main);
        Activity again = open(SearchActivity.class);
        View history = again.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        assertTrue("the history outlives the screen", shows(history, "ali"));
        // Clicking the history entry runs the search again with that word.
        find(history, "ali").performClick();
        waitFor(() -> shows(history, "alice-a"));
        assertTrue(shows(history, "alina-b"));
        again.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((View) find(history, "ali").getParent()).findViewById(R.id.id_imageView).performClick();
        // The icon in the row that holds the word removes it, and idling lets the list drop the
        // row before the check.
        ShadowLooper.idleMainLooper();
        assertFalse("the removed word is gone", shows(history, "ali"));
    }

    @Test
    public void searchShowsLoadingUntilTheReplyComes() throws Exception
    {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        View loading = search.findViewById(R.id.empty_layout).findViewById(R.id.viewLoading);
        View notFound = search.findViewById(R.id.empty_layout).findViewById(R.id.viewEmpty);
        EditText edit = search.findViewById(R.id.contentEdit);
        edit.setText("nobody-by-this-name");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("loading shows while the search runs", loading.isShown());
        assertFalse("no not-found text before the reply", notFound.isShown());
        waitFor(notFound::isShown);
        assertTrue("the reply finds no one", notFound.isShown());
        assertFalse(loading.isShown());
    }

    private static Activity open(Class<? extends Activity> screen)
    {
        // Intents for other screens queued earlier are skipped until one names the wanted class; a
        // null ends the search.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName()))
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // setup and visible attach the window, so isShown can become true for its views, which
        // find requires.
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // Ten seconds of wall time; each pass pumps the main looper and sleeps 20 ms so work on
        // other threads can post back.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static boolean shows(View v, String text)
    {
        return find(v, text) != null;
    }

    private static View find(View v, String text)
    {
        // Only shown views whose whole text equals the string match, so "ali" does not match
        // "alice-a".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                // The first match in child order wins, and null means no visible view holds the
                // text.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
