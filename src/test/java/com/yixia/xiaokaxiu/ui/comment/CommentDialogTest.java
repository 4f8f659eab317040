/*
 * Robolectric tests of the comment dialog, backed by a stub server whose Store holds users,
 * videos, follows and comments. The first test logs in by putting a UserWrapBean with the store's
 * tokens into UserSession and runs a ticker thread that advances the shadow clock 16 ms every 5
 * ms, interrupted in its finally block. The UI is driven with taps and checked through helpers
 * that walk the view tree: findText and shown match only shown views, rowWith climbs to a
 * RecyclerView row, find searches nested fragment managers by tag, and waitFor idles the main
 * looper until a condition holds or 10 seconds pass. Store maps are read while holding the store's
 * lock, and the second and third tests remove their video's comments at the end. Sleeps of 350 ms
 * keep taps outside RapidClickFilter's 300 ms window.
 */
package com.yixia.xiaokaxiu.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.VideoDetailActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.ui.follow.FollowListActivity;
import com.yixia.xiaokaxiu.ui.mine.MineFragmentTest;
import com.yixia.xiaokaxiu.util.Navigator;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * The comment button on the video detail screen opens the list with its replies; a comment that
 * mentions a followed user (picked from the follow list) is posted and shows; the older rows below
 * it then act on their own comment: a reply's delete, a reply to a comment and a comment's delete.
 * Replies page by their own comment, and the list and its input come back after a rotation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a phone's height: the rows shifted by a new comment stay on screen
public class CommentDialogTest
{
    /**
     * One server is shared by all three tests, so comments stay in its store unless a test removes
     * them.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listRepliesPostWithMentionAndDelete() throws Exception
    {
        Store store = server.store();
        JSONObject owner = store.addUser("owner", "13800000011");
        JSONObject me = store.addUser("viewer", "13800000012");
        JSONObject video = store.addVideo(owner.getString("id"), "commented-video", server.fileUrl("v.mp4"));
        String videoId = video.getString("id");
        // The fourth argument names the comment replied to, and it is empty for a top-level
        // comment. The next line makes a reply to this one.
        String parent = store.addComment(owner.getString("id"), videoId, "stand-in comment", "", "", null).getString("id");
        String reply = store.addComment(me.getString("id"), videoId, "stand-in reply", parent, "", null).getString("id");
        String old = store.addComment(me.getString("id"), videoId, "my old comment", "", "", null).getString("id");
        JSONObject friend = store.addUser("friend", "13800000013");
        // The follow puts the friend in the viewer's follow list, where the @ picker finds it.
        store.follow(me.getString("id"), friend.getString("id"));
        // Logs in without the login screen: the store issues tokens and the session is filled with
        // the viewer's bean and those tokens.
        Store.Token token = store.login(me.getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(JSON.parseObject(me.toJSONString(), UserBean.class));
        wrap.setAccessToken(token.accessToken);
        wrap.setRefreshToken(token.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // Moves the shadow clock forward while the test waits in real time, so time-based UI work
        // keeps going. An interrupt during the sleep ends the thread through the return.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try
                {
                    Thread.sleep(5);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        // As a daemon, a ticker left running cannot keep the JVM from exiting.
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Navigator.startVideoDetail(main.get(), 0, videoId, 0);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The navigator may start other activities first, so started intents are skipped until
            // the video detail one.
            while (next != null && !next.getComponent().getClassName().equals(VideoDetailActivity.class.getName()))
            {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(next);
            FragmentActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().visible().get();
            View root = detail.getWindow().getDecorView();
            waitFor(() -> shown(root, R.id.video_comment_layout) != null);
            shown(root, R.id.video_comment_layout).performClick();
            // The dialog may sit in a child fragment manager, which find searches too.
            waitFor(() -> find(detail.getSupportFragmentManager(), "CommentDialog") != null);
            DialogFragment list = find(detail.getSupportFragmentManager(), "CommentDialog");
            View listRoot = list.getDialog().getWindow().getDecorView();
            waitFor(() -> shows(listRoot, "stand-in comment"));
            ShadowLooper.idleMainLooper();
            // Once the list has shown, its pull-to-refresh must no longer be refreshing.
            assertFalse(((PtrFrameLayout) list.getView().findViewById(R.id.id_swipe_refresh)).isRefreshing());

            // Taps the first shown expand button, then waits for the seeded reply to load under
            // its comment.
            shown(listRoot, R.id.btn_expand_replay_list).performClick();
            waitFor(() -> shows(listRoot, "stand-in reply"));

            // RapidClickFilter drops a tap that comes within 300 ms (wall clock) of the one before,
            // here the comment button's: when the list loaded fast the post dialog never opened.
            // The test leaves the gap between taps that the filter asks for.
            Thread.sleep(350);
            list.getView().findViewById(R.id.comment_edit).performClick();
            ShadowLooper.idleMainLooper();
            // The post input is a dialog in the list's child fragment manager, found by its tag.
            DialogFragment post = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("PostCommentFragment");
            post.getView().findViewById(R.id.comment_at).performClick();
            // The @ button starts the follow list for a result from the detail screen. Robolectric
            // does not pass results between separately built activities, so receiveResult delivers
            // the picker's result intent below.
            Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
            Activity follows = Robolectric.buildActivity(FollowListActivity.class, pick).setup().visible().get();
            waitFor(() -> shows(follows.getWindow().getDecorView(), "friend"));
            rowWith(follows.getWindow().getDecorView(), "friend").performClick();
            shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(follows).getResultIntent());
            ShadowLooper.idleMainLooper();
            EditText edit = post.getView().findViewById(R.id.comment_edit);
            // Picking a user inserts "@friend" followed by a space.
            assertEquals("@friend ", edit.getText().toString());
            // The prefix goes before the mention, giving "my new comment @friend ".
            edit.getText().insert(0, "my new comment ");
            // The send action posts the comment from the keyboard.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitFor(() -> shows(listRoot, "my new comment"));
            synchronized (store)
            {
                JSONObject sent = store.comments.values().stream().filter(c -> c.getString("content").startsWith("my new comment")).findFirst().get();
                assertEquals(me.getString("id"), sent.getString("userId"));
                assertEquals(videoId, sent.getString("videoId"));
                JSONObject at = sent.getJSONArray("atInfo").getJSONObject(0);
                assertEquals(friend.getString("id"), at.getString("userId"));
                // "my new comment " is 15 characters, so the mention starts at 15, and "@friend"
                // is 7 characters, so it ends at 22.
                assertEquals(15, at.getIntValue("start"));
                assertEquals(22, at.getIntValue("end"));
            }
            post.dismiss();
            ShadowLooper.idleMainLooper();

            Thread.sleep(350); // the delete button goes through the same filter
            // rows shifted down by the new comment act on their own comment
            ((View) findText(listRoot, "stand-in reply").getParent().getParent()).findViewById(R.id.delete_btn).performClick();
            ShadowLooper.idleMainLooper();
            // The right button of the confirmation dialog confirms the delete.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRightButton).performClick();
            waitFor(() -> !shows(listRoot, "stand-in reply"));
            synchronized (store)
            {
                assertFalse(store.comments.containsKey(reply));
            }
            Thread.sleep(350);
            View row = rowWith(listRoot, "my old comment");
            // Tapping a comment's row opens the input as a reply to that comment.
            row.performClick();
            ShadowLooper.idleMainLooper();
            // each showing of the input is a new dialog
            post = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("PostCommentFragment");
            edit = post.getView().findViewById(R.id.comment_edit);
            edit.setText("my answer");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitFor(() -> shows(listRoot, "my answer"));
            // The answer's row also shows the text of the comment it answers, since findText
            // matches by substring inside the row.
            assertTrue(shows(rowWith(listRoot, "my answer"), "my old comment"));
            synchronized (store)
            {
                // The stored answer points back to the old comment through its replyId.
                assertEquals(old, store.comments.values().stream().filter(c -> c.getString("content").equals("my answer")).findFirst().get().getString("replyId"));
            }
            post.dismiss();
            ShadowLooper.idleMainLooper();

            Thread.sleep(350);
            // The row fetched before the answer was posted is used again. The wait and store
            // checks below confirm it deleted the old comment.
            row.findViewById(R.id.delete_btn).performClick();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRightButton).performClick();
            waitFor(() -> !shows(listRoot, "my old comment"));
            synchronized (store)
            {
                // Five comments were added and two deleted directly, so two left means the answer
                // went with the old comment, leaving the first seeded comment and the new one.
                assertEquals(2, store.comments.size());
                assertFalse(store.comments.containsKey(old));
            }
            assertTrue(shows(listRoot, "my new comment"));
            assertTrue(shows(listRoot, "stand-in comment"));

        }
        finally
        {
            // Stops the ticker even when an assertion above fails.
            ticker.interrupt();
        }
    }

    /** Expanding a second comment's replies shows its own first page, not a page after the first comment's. */
    @Test
    public void repliesPageByTheirOwnComment() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("pager", "13800000014").getString("id");
        String videoId = store.addVideo(me, "paged-video", server.fileUrl("p.mp4")).getString("id");
        String first = store.addComment(me, videoId, "first topic", "", "", null).getString("id");
        String second = store.addComment(me, videoId, "second topic", "", "", null).getString("id");
        // Four replies are added to each of the two topics.
        for (int i = 1; i <= 4; i++)
        {
            store.addComment(me, videoId, "first reply " + i, first, "", null);
        }
        for (int i = 1; i <= 4; i++)
        {
            store.addComment(me, videoId, "second reply " + i, second, "", null);
        }
        Thread ticker = MineFragmentTest.ticker();
        try
        {
            View listRoot = list(showComments(videoId)).getDialog().getWindow().getDecorView();
            waitFor(() -> shows(listRoot, "first topic"));
            rowWith(listRoot, "first topic").findViewById(R.id.btn_expand_replay_list).performClick();
            waitFor(() -> shows(listRoot, "first reply 4"));
            Thread.sleep(350); // RapidClickFilter
            rowWith(listRoot, "second topic").findViewById(R.id.btn_expand_replay_list).performClick();
            waitFor(() -> shows(listRoot, "second reply 4"));
            assertTrue(shows(listRoot, "second reply 2"));
            // The second topic's first page holds replies 4, 3 and 2, so reply 1 stays hidden.
            assertFalse(shows(listRoot, "second reply 1")); // a first page holds 3
        }
        finally
        {
            ticker.interrupt();
            synchronized (store)
            {
                // Removing this video's comments keeps the first test's exact count of two in the
                // shared store.
                store.comments.values().removeIf(c -> c.getString("videoId").equals(videoId));
            }
        }
    }

    /**
     * The list, and the input open over it, come back when their screen is recreated (a
     * rotation); an input shown after the screen that had it is gone is a new one.
     */
    @Test
    public void listAndInputSurviveRecreation() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("rotator", "13800000015").getString("id");
        String videoId = store.addVideo(me, "rotated-video", server.fileUrl("r.mp4")).getString("id");
        store.addComment(me, videoId, "kept comment", "", "", null);
        MineFragmentTest.login(store, me);
        Thread ticker = MineFragmentTest.ticker();
        try
        {
            ActivityController<FragmentActivity> host = showComments(videoId);
            waitFor(() -> shows(list(host).getDialog().getWindow().getDecorView(), "kept comment"));
            Thread.sleep(350); // RapidClickFilter
            list(host).getView().findViewById(R.id.comment_edit).performClick();
            ShadowLooper.idleMainLooper();
            Thread.sleep(350); // the input toggles the keyboard 100 ms after it shows, as a user waits
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Keeps the first input's view so the input shown after recreation can be told apart
            // from it. This input is dismissed before the screen is recreated.
            DialogFragment old = input(host);
            View oldInput = old.getView();
            old.dismiss();
            ShadowLooper.idleMainLooper();

            // Recreation acts as a rotation. The list dialog comes back through the fragment
            // manager, so list(host) is looked up again afterwards.
            host.recreate();
            ShadowLooper.idleMainLooper();
            View listRoot = list(host).getDialog().getWindow().getDecorView();
            waitFor(() -> shows(listRoot, "kept comment"));
            Thread.sleep(350);
            list(host).getView().findViewById(R.id.comment_edit).performClick();
            ShadowLooper.idleMainLooper();
            Thread.sleep(350);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // An input shown after recreation is a new view, not the dismissed one.
            assertNotSame(oldInput, input(host).getView());

            // Recreated with the input still open: the restored input must still post, and its
            // text must show in the list.
            host.recreate();
            ShadowLooper.idleMainLooper();
            EditText edit = input(host).getView().findViewById(R.id.comment_edit);
            edit.setText("after turning");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitFor(() -> shows(list(host).getDialog().getWindow().getDecorView(), "after turning"));
        }
        finally
        {
            ticker.interrupt();
            synchronized (store)
            {
                store.comments.values().removeIf(c -> c.getString("videoId").equals(videoId));
            }
        }
    }

    /** Shows a video's comment list over a plain screen. */
    private static ActivityController<FragmentActivity> showComments(String videoId)
    {
        // Only the id is set, and that is what the dialog needs to load this video's comments.
        VideoBean video = new VideoBean();
        video.setId(videoId);
        // A plain FragmentActivity hosts the dialog, so no video screen is involved.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        CommentDialog.Companion.show(host.get().getSupportFragmentManager(), video);
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static DialogFragment list(ActivityController<FragmentActivity> host)
    {
        return (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("CommentDialog");
    }

    /**
     * The input lives in the list dialog's child fragment manager, so the list must be present.
     */
    private static DialogFragment input(ActivityController<FragmentActivity> host)
    {
        return (DialogFragment) list(host).getChildFragmentManager().findFragmentByTag("PostCommentFragment");
    }

    /**
     * Searches depth-first: this manager's tag first, then each added fragment's child manager.
     * Null or unadded fragments are skipped, and null means no match anywhere.
     */
    private static DialogFragment find(FragmentManager fm, String tag)
    {
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null)
        {
            return (DialogFragment) f;
        }
        for (Fragment child : fm.getFragments())
        {
            DialogFragment d = child == null || !child.isAdded() ? null : find(child.getChildFragmentManager(), tag);
            if (d != null)
            {
                return d;
            }
        }
        return null;
    }

    /**
     * Climbs from the matched text until the parent is a RecyclerView, returning that list's row
     * view. With no RecyclerView above, it stops at the topmost View. The text must be shown.
     */
    private static View rowWith(View root, String text)
    {
        View v = findText(root, text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView) && v.getParent() instanceof View)
        {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first search for the first shown TextView whose text contains the given string. Hidden
     * views never match, so rows that have left the screen do not count.
     */
    private static View findText(View v, String text)
    {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View v, String text)
    {
        return findText(v, text) != null;
    }

    /**
     * Same depth-first walk, matching by view id among shown views only.
     */
    private static View shown(View v, int id)
    {
        if (v.getId() == id && v.isShown())
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 20 ms, idling the main looper each time, for up to 10 seconds of wall-clock
     * time. It then checks once more, so a timeout ends in a failed assertion.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
