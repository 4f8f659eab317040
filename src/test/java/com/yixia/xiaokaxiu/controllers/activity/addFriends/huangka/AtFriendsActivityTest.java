/*
 * Robolectric tests of the friend-picking and add-friends screens against a stub server. The first
 * test signs a member in through a saved MemberModel, waits for the followed list to load, and
 * checks the picked nickname is returned as the activity result. The second signs in through the
 * shared PersonTab helpers, opens add friends from the person tab, and checks both the
 * recommendations and a nickname search.
 */
package com.yixia.xiaokaxiu.controllers.activity.addFriends.huangka;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** The @friends screen lists the people the member follows and hands the picked one back; add friends recommends the others and finds members by nickname. */
@RunWith(RobolectricTestRunner.class)
public class AtFriendsActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void picksAFollowedFriend() throws Exception {
        String me = server.store().addUser("owner", "13800000041").getString("id");
        String friend = server.store().addUser("friend41", "13800000042").getString("id");
        server.store().follow(me, friend);
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(me);
        // The screen reads the member from the saved session, so the id must match the server user
        // that follows the friend.
        UserSession.save(member);

        AtFriendsActivity screen = Robolectric.buildActivity(AtFriendsActivity.class).setup().visible().get();
        // The list the test drives is the first child of the attention frame.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.attention_friends_frame)).getChildAt(0);
        // Polls up to 250 times, about 5 seconds, until the followed friend's row has loaded.
        for (int i = 0; i < 250 && list.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Clicks the first row; the only followed user is the friend.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the chosen nickname in the "ChoosedList" extra.
        assertEquals("friend41", shadowOf(screen).getResultIntent().getStringArrayListExtra("ChoosedList").get(0));
    }

    @Test
    public void personTabAddFriendsRecommendsWhomIDoNotFollowYetAndFindsByNickname() throws Exception {
        String me = PersonTab.signIn(server.store(), "我");
        // One followed user and one unfollowed user give the recommendations something to include
        // and something to leave out.
        server.store().follow(me, server.store().addUser("已关注", null).getString("id"));
        server.store().addUser("新朋友", null);

        Activity screen = PersonTab.tap(PersonTab.open(), R.id.add_friends_click_layout);
        // The tap on the add-friends entry must open the add-friends screen.
        assertEquals(AddFriendsActivity.class, screen.getClass());
        waitFor(() -> texts(screen, R.id.nickname).contains("新朋友"));
        List<String> names = texts(screen, R.id.nickname);
        // Recommendations hold the unfollowed member and leave out both the followed member and
        // the signed-in member.
        assertTrue(names.contains("新朋友") && !names.contains("已关注") && !names.contains("我"));

        EditText search = screen.findViewById(R.id.search_voice_et);
        // The field is clicked and the looper run before typing, so any handling of the first tap
        // takes place first.
        search.performClick();
        ShadowLooper.idleMainLooper();
        // The query is only part of the followed member's nickname, so a match needs a substring
        // search.
        search.setText("关注");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> texts(screen, R.id.nickname).contains("已关注"));
        // The search result holds only the matching member, even though that member is already
        // followed.
        assertEquals(Arrays.asList("已关注"), texts(screen, R.id.nickname));
    }
}
