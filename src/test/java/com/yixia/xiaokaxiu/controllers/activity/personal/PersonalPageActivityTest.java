/*
 * Checks the member page opened directly with a string member id, and also reached from the person
 * tab of the home screen. Each test first seeds the shared stub server store with users, follows,
 * videos and likes. It then opens a screen and waits through PersonTab's helpers until the
 * asynchronous loads show. Only then does it assert on view text and on the store.
 */
package com.yixia.xiaokaxiu.controllers.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.FansActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServerRule;

/** The old person page of another member, followed or not; from the person tab, the videos I liked and my page with my fans. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The page as a list row opens it (PersonFocusAdapter, CommentAdapter): the member id as a string extra. */
    private static PersonalPageActivity openPage(String memberId) throws Exception {
        // The id goes in as a String under "memberid". The screen is built through setup and
        // visible, so its lifecycle has run and its views exist before the test reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class);
        intent.putExtra("memberid", memberId);
        return Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().visible().get();
    }

    @Test
    public void showsAnotherMembersInfoAndVideos() throws Exception {
        String other = server.store().addUser("阿卡", null).getString("id");
        String fan = server.store().addUser("粉丝", null).getString("id");
        server.store().follow(fan, other);
        server.store().addVideo(other, "第一条", "http://127.0.0.1/1.mp4");
        server.store().addVideo(other, "第二条", "http://127.0.0.1/2.mp4");
        // A video by the fan is added so that the grid count below shows that only the member's
        // own videos are listed.
        server.store().addVideo(fan, "别人的", "http://127.0.0.1/3.mp4");

        PersonalPageActivity screen = openPage(other);
        final RecyclerView grid = screen.findViewById(R.id.recyclerView);
        final TextView title = screen.findViewById(R.id.tv_title);
        // The wait needs both the grid count and a non-empty title, since either may fill after
        // the other.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && title.getText().length() > 0);
        assertEquals("阿卡", title.getText().toString());
        // Exactly one member, the fan, follows the page's member, so the fan count reads 1.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals(4, grid.getAdapter().getItemCount()); // header, the member's two videos, footer
    }

    @Test
    public void aFollowedMembersPageSaysSoAndUnfollows() throws Exception {
        String me = PersonTab.signIn(server.store(), "我");
        String other = server.store().addUser("关注的人", null).getString("id");
        server.store().follow(me, other);

        PersonalPageActivity screen = openPage(other);
        // The follow was stored before the page opened, so the button must start in the followed
        // state. Tapping it must flip the label to follow and remove the member from my entry in
        // the store's follows.
        waitFor(() -> texts(screen, R.id.tv_attention).contains(screen.getString(R.string.already_follow)));
        screen.findViewById(R.id.tv_attention).performClick();
        waitFor(() -> texts(screen, R.id.tv_attention).contains(screen.getString(R.string.follow)));
        assertFalse(server.store().follows.get(me).containsKey(other));
    }

    @Test
    public void personTabOpensTheVideosILikedAndMyPageWithMyFans() throws Exception {
        String me = PersonTab.signIn(server.store(), "我");
        String fan = server.store().addUser("粉丝", null).getString("id");
        server.store().follow(fan, me);
        server.store().like(me, server.store().addVideo(fan, "喜欢的", "http://127.0.0.1/2.mp4").getString("id"));
        server.store().like(fan, server.store().addVideo(fan, "别人喜欢的", "http://127.0.0.1/3.mp4").getString("id"));

        HomeActivity home = PersonTab.open();
        Activity liked = PersonTab.tap(home, R.id.praised_video_click_layout);
        waitFor(() -> !texts(liked, R.id.tv_name0).isEmpty());
        assertEquals(Arrays.asList("喜欢的"), texts(liked, R.id.tv_name0));

        Activity page = PersonTab.tap(home, R.id.mine_information_layout);
        assertEquals(PersonalPageActivity.class, page.getClass());
        // The fan followed me above, so my page must show a fan count of 1 before the fans screen
        // is opened from it.
        waitFor(() -> Arrays.asList("1").equals(texts(page, R.id.tv_fans_num)));
        Activity fans = PersonTab.tap(page, R.id.fans_layout);
        assertEquals(FansActivity.class, fans.getClass());
        waitFor(() -> !texts(fans, R.id.nickname).isEmpty());
        assertEquals(Arrays.asList("粉丝"), texts(fans, R.id.nickname));
    }
}
