package com.yixia.xiaokaxiu.controllers.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.FocusActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** Job 60: the old person page of another member, and the list of whom that member follows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The page as a list row opens it (PersonFocusAdapter, CommentAdapter): the member id as a string extra. */
    private static PersonalPageActivity openPage(String memberId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class);
        intent.putExtra("memberid", memberId);
        return Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().visible().get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void showsAnotherMembersInfoAndVideos() throws Exception {
        String other = server.store().addUser("阿卡", null).getString("id");
        String fan = server.store().addUser("粉丝", null).getString("id");
        server.store().follow(fan, other);
        server.store().addVideo(other, "第一条", "http://127.0.0.1/1.mp4");
        server.store().addVideo(other, "第二条", "http://127.0.0.1/2.mp4");
        server.store().addVideo(fan, "别人的", "http://127.0.0.1/3.mp4");

        PersonalPageActivity screen = openPage(other);
        final RecyclerView grid = screen.findViewById(R.id.recyclerView);
        final TextView title = screen.findViewById(R.id.tv_title);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && title.getText().length() > 0);
        assertEquals("阿卡", title.getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals(4, grid.getAdapter().getItemCount()); // header, the member's two videos, footer
    }

    @Test
    public void followCountOpensWhomTheMemberFollows() throws Exception {
        String other = server.store().addUser("小明", null).getString("id");
        String followee = server.store().addUser("小红", null).getString("id");
        server.store().follow(other, followee);

        PersonalPageActivity screen = openPage(other);
        final TextView follows = screen.findViewById(R.id.tv_attention_num);
        waitFor(() -> "1".equals(follows.getText().toString()));
        screen.findViewById(R.id.attention_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FocusActivity.class.getName(), started.getComponent().getClassName());

        FocusActivity list = Robolectric.buildActivity(FocusActivity.class, started).setup().visible().get();
        final ListView rows = list.findViewById(R.id.member_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
    }
}
