/*
 * Walks teen mode through its screens while no user is logged in, so the stub server keeps the
 * mode's record under a device key. Each step clicks a button, takes the next started intent of
 * the expected class through find and builds it with open. find throws when that class was never
 * started, so a skipped screen fails the test. After the password is set, main is rebuilt from the
 * intent that returned to it. A time tick is then sent at 39 minutes of use, and the limit prompt,
 * password update and closing are checked against the server's record.
 */
package com.yixia.xiaokaxiu.ui.youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.AppLifeStatistics;
import com.yixia.xiaokaxiu.ui.youth.password.YouthFindPwdActivity;
import com.yixia.xiaokaxiu.ui.youth.password.YouthInputPwdActivity;
import com.yixia.xiaokaxiu.ui.youth.password.YouthSetPwdActivity;
import com.yixia.xiaokaxiu.ui.youth.password.YouthUpdatePwdActivity;
import com.zalvovel.util.StringDigest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServerRule;

/**
 * Teen mode from the mine tab: the daily prompt, set a password (mode on), the 40-minute limit
 * prompt on the minute tick and its password, update and find the password, close with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void openLimitUpdateAndCloseWithPassword() throws Exception
    {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        // The daily prompt is started by the main screen's setup, so it is found without any
        // click.
        Activity daily = open(find(YouthModeActivity.class));
        assertEquals(daily.getString(R.string.string_youth_open_message_text), text(daily, R.id.content_textview));
        daily.findViewById(R.id.btn_know).performClick();
        // Its acknowledge button closes the prompt.
        assertTrue(daily.isFinishing());

        MainActivity main = mainCtl.get();
        main.findViewById(R.id.tab_mine).performClick();
        // The mine tab is laid out by the looper before its teen-mode row is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.youth_mode_layout).performClick();
        Activity guide = open(find(YouthGuideActivity.class));
        assertEquals("Teen mode is off", text(guide, R.id.youth_title_textview));
        // The first main screen is destroyed before the password screens, so only the one built
        // later stays alive.
        mainCtl.pause().stop().destroy();
        guide.findViewById(R.id.btn_now_submit).performClick();
        Activity set = open(find(YouthSetPwdActivity.class));
        // One screen takes the password, then after next the repeat; both hold the same four
        // digits.
        type(set, R.id.password_edittext, "1234");
        set.findViewById(R.id.next_password_btn).performClick();
        type(set, R.id.password_repeat_edittext, "1234");
        set.findViewById(R.id.post_password_btn).performClick();
        waitFor(() -> ApiManager.Companion.getInstance().isLoading());
        assertTrue(teen().getBooleanValue("on"));
        // The record stores the lowercase MD5 hex of the password, not the digits.
        assertEquals(md5("1234"), teen().getString("password"));
        Intent back = find(MainActivity.class);
        // Setting the password returns to main with teenMode true in the extras.
        assertTrue(back.getBooleanExtra("teenMode", false));

        // the minute tick counts use time; the 40th minute opens the limit prompt
        AppLifeStatistics.getInstance().enterAppDefault(1);
        // Main is rebuilt from that returning intent.
        ActivityController<MainActivity> teenMain = Robolectric.buildActivity(MainActivity.class, back).setup();
        // Use time is set to 39, so one tick makes it 40, the count at which the limit prompt
        // opens.
        AppPreferences.setTeenModeUseTime(39);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(40, AppPreferences.getTeenModeUseTime());
        Intent limitIntent = find(YouthModeActivity.class);
        // The limit prompt is the same class as the daily prompt and is told apart by _type 259.
        assertEquals(259, limitIntent.getIntExtra("_type", 0));
        Activity limit = open(limitIntent);
        assertEquals(limit.getString(R.string.string_youth_total_40_minutes_text), text(limit, R.id.content_textview));
        limit.findViewById(R.id.btn_enter_password).performClick();
        Activity input = open(find(YouthInputPwdActivity.class));
        type(input, R.id.password_edittext, "1234");
        input.findViewById(R.id.confirm_password_btn).performClick();
        // The right password resets use time to 0 and returns to main; find only checks that main
        // was started.
        waitFor(() -> AppPreferences.getTeenModeUseTime() == 0);
        find(MainActivity.class);

        teenMain.get().findViewById(R.id.tab_mine).performClick();
        guide = open(find(YouthGuideActivity.class));
        // With the mode on, the guide shows the close button and the on title.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_close_youth).getVisibility());
        assertEquals("Teen mode is on", text(guide, R.id.youth_title_textview));
        guide.findViewById(R.id.btn_update_password).performClick();
        Activity update = open(find(YouthUpdatePwdActivity.class));
        update.findViewById(R.id.forget_pwd_btn).performClick();
        // Only the start of the find-password screen is checked; the update screen stays in use.
        find(YouthFindPwdActivity.class);
        type(update, R.id.password_origion_edittext, "1234");
        update.findViewById(R.id.confirm_password_btn).performClick();
        ViewAnimator pages = update.findViewById(R.id.view_switcher);
        // The view switcher moves to its second page once the old password is accepted.
        waitFor(() -> pages.getDisplayedChild() == 1);
        type(update, R.id.password_edittext, "5678");
        update.findViewById(R.id.next_password_btn).performClick();
        type(update, R.id.password_repeat_edittext, "5678");
        update.findViewById(R.id.post_password_btn).performClick();
        // The new password entered twice finishes the screen, and the stored hash then matches
        // 5678.
        waitFor(update::isFinishing);
        assertEquals(md5("5678"), teen().getString("password"));

        // Closing reuses the guide opened earlier and asks for the current password.
        guide.findViewById(R.id.btn_close_youth).performClick();
        input = open(find(YouthInputPwdActivity.class));
        type(input, R.id.password_edittext, "5678");
        input.findViewById(R.id.confirm_password_btn).performClick();
        waitFor(() -> !teen().getBooleanValue("on"));
        // Both waits must pass, or the test fails with timed out.
        waitFor(() -> !ApiManager.Companion.getInstance().isLoading());
    }

    private static String md5(String s)
    {
        // Lowercased so it matches the hash in the store's record.
        return StringDigest.calcMd5(s).toLowerCase();
    }

    /** The device's teen-mode record at the stand-in (the app is not logged in). */
    private static JSONObject teen()
    {
        // The first entry whose key starts with udid: is returned as a shallow copy taken under
        // the store's lock, or an empty object if there is none.
        synchronized (server.store())
        {
            for (java.util.Map.Entry<String, JSONObject> e : server.store().teenModes.entrySet())
            {
                if (e.getKey().startsWith("udid:"))
                {
                    return (JSONObject) e.getValue().clone();
                }
            }
            return new JSONObject();
        }
    }

    /** The next started activity of the given class; others started before it are passed over. */
    private static Intent find(Class<?> cls)
    {
        // Each poll removes an intent from the queue, so intents passed over here are gone for
        // later calls.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
        {
            if (cls.getName().equals(i.getComponent().getClassName()))
            {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static Activity open(Intent intent) throws Exception
    {
        // The class is loaded from the name in the intent, so any found intent can be built.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
    }

    private static void type(Activity a, int id, String text)
    {
        EditText field = a.findViewById(id);
        // Focus goes to the field before it is typed into, as a tap would put it.
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // At most 250 polls of 20 ms, about five seconds, each pumping the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
