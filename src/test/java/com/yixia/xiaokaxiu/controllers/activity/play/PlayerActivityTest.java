/*
 * Exercises the player opened with only a video id against the stub server. It loads the video's
 * info and comments, posts a comment and reacts to a follow event without bus failures. It likes
 * through a slide check or takes a like back, and hands share to a more menu whose results it acts
 * on. The local waits advance the main looper while replies from background work arrive. tapLike
 * and tapShare first idle the looper for a second, and the before hook resets PersonTab's
 * last-click state for each test.
 */
package com.yixia.xiaokaxiu.controllers.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.controllers.activity.report.ReportInputActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.EditVideoSummaryActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** The old player opens a video by its id, shows its info and comments, praises through the slide check, and its share button opens the more menu, whose outcomes come back to it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Before
    public void forgetTheLastClick() throws Exception {
        // Runs before every test in this class, so whatever state forgetTheLastClick clears starts
        // fresh each time.
        PersonTab.forgetTheLastClick();
    }

    /** As the event page opens its duet: the player with the video id alone. */
    private PlayerActivity open(String videoId) {
        // Only the "videoid" extra is set. Everything else the screen shows has to come from the
        // server, and that is what the asserts check after each wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("videoid", videoId);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().visible().get();
    }

    /**
     * Polls up to 250 times. Each round advances the main looper's clock by 100 ms and sleeps 20
     * ms, so it waits about 5 s of real time and 25 s of looper time. The final assert fails the
     * test on a timeout rather than returning quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A depth-first search that returns the first ListView at or under v, or null when there is
     * none yet. The waits treat null as not loaded.
     */
    private static ListView commentList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = commentList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheVideosInfoAndComments() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String fan = server.store().addUser("路人", null).getString("id");
        String videoId = server.store().addVideo(owner, "雨天", server.fileUrl("v52.mp4")).getString("id");
        // The fan leaves one comment, so the comment count reads 1 and the list's first item reads
        // as nickname, colon and text.
        server.store().addComment(fan, videoId, "好看", null, null, null);

        PlayerActivity screen = open(videoId);
        waitFor(() -> {
            ListView list = commentList(screen.findViewById(R.id.comment_list_lay));
            return list != null && list.getCount() > 0 && screen.findViewById(R.id.nick_name) != null;
        });
        assertEquals("路人: 好看", commentList(screen.findViewById(R.id.comment_list_lay)).getItemAtPosition(0));
        assertTrue(((TextView) screen.findViewById(R.id.nick_name)).getText().toString().contains("小卡"));
        assertEquals("1", ((TextView) screen.findViewById(R.id.video_comment_num_txt)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.video_like_num_txt)).getText().toString());

        PersonTab.signIn(server.store(), "我"); // a member's comment reaches the server and the list
        // The comment input is taken as the second child of the list's parent. Its first child is
        // the text field and its second the send button, so reordering that layout breaks this
        // lookup.
        ViewGroup input = (ViewGroup) ((ViewGroup) commentList(screen.findViewById(R.id.comment_list_lay)).getParent()).getChildAt(1);
        ((TextView) input.getChildAt(0)).setText("真好");
        input.getChildAt(1).performClick();
        waitFor(() -> commentList(screen.findViewById(R.id.comment_list_lay)).getCount() == 2);
        // The new comment appears at position 0, ahead of the fan's, so the list puts the newest
        // first.
        assertEquals("我: 真好", commentList(screen.findViewById(R.id.comment_list_lay)).getItemAtPosition(0));
        // The session is cleared so that the member signed in here does not carry into later tests
        // that share the stub server.
        UserSession.clear();
    }

    /** Collects the failures the event bus reports from its subscribers. */
    public static class BusFailures {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    @Test
    public void aFollowOfTheAuthorFailsNothingWhenThePlayerWasOpenedByIdAlone() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String videoId = server.store().addVideo(owner, "晴天", server.fileUrl("v52g.mp4")).getString("id");
        PlayerActivity screen = open(videoId);
        waitFor(() -> screen.findViewById(R.id.nick_name) != null);
        BusFailures failures = new BusFailures();
        // The collector is registered before the post and unregistered in finally. It thus sees
        // only this follow event and is never left on the shared default bus.
        EventBus.getDefault().register(failures);
        try {
            ChoicenessEventBusModle follow = new ChoicenessEventBusModle();
            follow.setMemberid(Long.parseLong(owner));
            follow.setIsfocus(1);
            EventBus.getDefault().post(follow);
        } finally {
            EventBus.getDefault().unregister(failures);
        }
        // An empty list means no subscriber threw while handling a follow of the author for a
        // player that had only a video id.
        assertEquals(Collections.emptyList(), failures.seen);
    }

    /** Opens the video as the member signed in and taps like once the video's likes show. */
    private PlayerActivity tapLike(String videoId, String likes) throws Exception {
        PlayerActivity screen = open(videoId);
        // Waiting for the expected count also means the video's data has loaded, so the tap acts
        // on a known like state.
        waitFor(() -> screen.findViewById(R.id.video_like_num_txt) != null
                && likes.equals(((TextView) screen.findViewById(R.id.video_like_num_txt)).getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the like button drops a tap within a second of the last one
        screen.findViewById(R.id.video_like_imv).performClick();
        return screen;
    }

    /** Signs in, opens a video the server asks a slide check to praise, taps like and waits for the check. */
    private PlayerActivity praiseUntilTheCheck(String videoId) throws Exception {
        PersonTab.signIn(server.store(), "我");
        // Sets where the store puts the slide check's slot. The tests below show a slide of 118
        // accepted and one of 40 refused.
        server.store().praiseSlotX = 120;
        PlayerActivity screen = tapLike(videoId, "0");
        waitFor(() -> screen.findViewById(R.id.video_like_yan_zheng_imv).getVisibility() == View.VISIBLE);
        // Until the check is passed, the store holds no likes for the video at all.
        assertTrue(server.store().likes.get(videoId) == null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /**
     * Sends a down, a move by dx and an up, all at y 10 and 50 ms apart, starting from x 10. For
     * example, dx 118 ends at x 128.
     */
    private static void slide(View slider, int dx) {
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    @Test
    public void praiseGoesThroughAfterTheSlideCheck() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String videoId = server.store().addVideo(owner, "晴天", server.fileUrl("v52b.mp4")).getString("id");
        PlayerActivity screen = praiseUntilTheCheck(videoId);

        slide(screen.findViewById(R.id.video_like_yan_zheng_imv), 118);
        TextView likes = screen.findViewById(R.id.video_like_num_txt);
        waitFor(() -> "1".equals(likes.getText().toString()));
        // The likes are read under the store's monitor, the same lock that published and the waits
        // in this class take.
        synchronized (server.store()) {
            assertEquals(Collections.singleton(String.valueOf(UserSession.current.memberid)), server.store().likes.get(videoId).keySet());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.video_like_yan_zheng_imv).getVisibility());
    }

    @Test
    public void aMemberSeesTheirOwnLikeAndTakesItBackLeavingOthers() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String fan = server.store().addUser("路人", null).getString("id");
        String videoId = server.store().addVideo(owner, "雪天", server.fileUrl("v52d.mp4")).getString("id");
        String me = PersonTab.signIn(server.store(), "我");
        server.store().like(fan, videoId);
        server.store().like(me, videoId);
        // With -1 here and no slide afterwards, the test expects the tap alone to remove my like.
        server.store().praiseSlotX = -1;

        // The count of 2 is the fan's like and mine. The tap must take back only mine, and the
        // fan's must remain.
        tapLike(videoId, "2");
        waitFor(() -> {
            synchronized (server.store()) {
                return !server.store().likes.get(videoId).containsKey(me);
            }
        });
        assertEquals(Collections.singleton(fan), server.store().likes.get(videoId).keySet());
    }

    @Test
    public void aSlideOffTheSlotIsRefused() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String videoId = server.store().addVideo(owner, "阴天", server.fileUrl("v52c.mp4")).getString("id");
        PlayerActivity screen = praiseUntilTheCheck(videoId);

        // A slide of 40 ends at x 50, far from the slot set at 120. The check must refuse it with
        // a toast, hide the check, keep the count at 0 and store no likes.
        slide(screen.findViewById(R.id.video_like_yan_zheng_imv), 40);
        waitFor(() -> "验证失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.video_like_yan_zheng_imv).getVisibility());
        assertEquals("0", ((TextView) screen.findViewById(R.id.video_like_num_txt)).getText().toString());
        assertTrue(server.store().likes.get(videoId) == null);
    }

    /** Taps share on the video's page and gives back the more menu it starts, for the player's result. */
    private static Intent tapShare(PlayerActivity screen) throws Exception {
        waitFor(() -> screen.findViewById(R.id.video_share_imv) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // share drops a tap within a second of the last one
        screen.findViewById(R.id.video_share_imv).performClick();
        // The menu is started for a result, so its outcome returns through the player's result
        // handling. The test below replays that with receiveResult.
        ShadowActivity.IntentForResult menu = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlayVideoMoreActivity.class.getName(), menu.intent.getComponent().getClassName());
        return menu.intent;
    }

    @Test
    public void shareOpensTheMoreMenuForTheVideo() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String videoId = server.store().addVideo(owner, "风天", server.fileUrl("v52e.mp4")).getString("id");

        Intent menu = tapShare(open(videoId));
        assertEquals(Long.parseLong(videoId), ((VideoModel) menu.getSerializableExtra("videomodel")).getVideoid());
        assertEquals(videoId, ((ShareModel) menu.getSerializableExtra("share_model")).getId());
        assertTrue(menu.getBooleanExtra("ShowWxhb", false));
    }

    @Test
    public void theMenusReportSummaryAndPrivacyComeBackToThePlayer() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String videoId = server.store().addVideo(owner, "霜天", server.fileUrl("v52f.mp4")).getString("id");
        JSONObject reason = new JSONObject();
        reason.put("id", "3");
        reason.put("zh", "低俗");
        // A single report reason with id 3 and label 低俗, so the reasons popup has exactly one
        // entry to tap.
        server.store().reportTypes.add(reason);
        PlayerActivity screen = open(videoId);
        Intent menu = tapShare(screen);

        // report: the reasons show, and one leads on to the report form for the video and its member
        shadowOf(screen).receiveResult(menu, Activity.RESULT_OK, new Intent(menu).putExtra("type", 1).putExtra("videoId", videoId).putExtra("memberId", owner));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup reasons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("低俗", ((TextView) reasons.getChildAt(0)).getText().toString());
        reasons.getChildAt(0).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportInputActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(videoId, report.getStringExtra("reportContentId"));
        assertEquals(owner, report.getStringExtra("memberId"));

        // summary: its editor opens for the video (each outcome comes from a menu opened anew)
        shadowOf(screen).receiveResult(menu = tapShare(screen), Activity.RESULT_OK, new Intent(menu).putExtra("type", 3));
        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditVideoSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(Long.parseLong(videoId), summary.getLongExtra("videoId", 0));

        // privacy: kept on the video, so the menu opened next shows it private
        shadowOf(screen).receiveResult(menu = tapShare(screen), Activity.RESULT_OK, new Intent(menu).putExtra("type", 4).putExtra("isHide", true));
        assertTrue(((VideoModel) tapShare(screen).getSerializableExtra("videomodel")).isIf_hide());
    }
}
