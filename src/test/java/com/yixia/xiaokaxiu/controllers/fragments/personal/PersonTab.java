package com.yixia.xiaokaxiu.controllers.fragments.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import unnamed.ClickGuard;
import unnamed.UserSession;

/** The previous generation's person tab, as a signed-in member reaches it from the old home. */
public final class PersonTab {
    private PersonTab() {
    }

    /** A new member, signed in as the old login leaves the session (id, nickname, access token); its id. */
    public static String signIn(Store store, String nickname) {
        String id = store.addUser(nickname, null).getString("id");
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(id);
        member.nickname = nickname;
        member.accesstoken = store.login(id).accessToken;
        UserSession.save(member);
        return id;
    }

    /** The old home with the person tab shown and the member's counts loaded. */
    public static HomeActivity open() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the bar's double-tap guard
        home.findViewById(R.id.bottom_navigation_bar_person).performClick();
        waitFor(() -> texts(home, R.id.tv_fans_num).size() == 1 && !texts(home, R.id.tv_fans_num).get(0).isEmpty());
        return home;
    }

    /** Taps a view of a screen and starts the screen that the tap asks for. */
    public static Activity tap(Activity from, int id) throws Exception {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The texts of the screen's views with this id, in layout order. */
    public static List<String> texts(Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** ClickGuard keeps its last click across tests, while Robolectric's clock starts again with each test. */
    public static void forgetTheLastClick() throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
