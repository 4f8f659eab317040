/*
 * Signs a stub-server user into UserSession, turns developer mode on in AppPreferences, and
 * reaches DeveloperActivity the way a user would. MainActivity starts settings through Navigator,
 * and a click on the settings entry starts the developer screen. The test then checks that the
 * user id is displayed and copied to the clipboard when tapped, and that the debug text names
 * plugin versions. It also checks that toggling the test-API and log switches writes to
 * AppPreferences, and that a freshly built DeveloperActivity reads those values back.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServerRule;

/** The developer screen from settings: ids shown and copied, plugin versions, test-environment and log switches stored. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsIdsAndStoresSwitches()
    {
        // Only the id from the server's user record is used; the session holds a UserBean with
        // that id and no tokens.
        String me = server.store().addUser("dev-user", "13800000051").getString("id");
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        UserSession.getInstance().setUserWrap(wrap);
        // Set before any screen is built, since the settings screen built below is expected to
        // offer tv_dev_model.
        AppPreferences.setDevelopOpen(true);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator.startSetting(main.get());
        // The settings intent is taken from MainActivity's shadow, exactly as Navigator built it.
        Intent settingIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.tv_dev_model).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(DeveloperActivity.class.getName(), next.getComponent().getClassName());
        DeveloperActivity a = Robolectric.buildActivity(DeveloperActivity.class, next).setup().visible().get();

        TextView userId = a.findViewById(R.id.id_userId_textView);
        // Only the end of the text is checked, which allows any label in front of the id.
        assertTrue(userId.getText().toString().endsWith(me));
        userId.performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tap must copy the bare id, without the label.
        assertEquals(me, clip.getText().toString());
        String info = ((TextView) a.findViewById(R.id.id_debug_info_txt)).getText().toString();
        // The failure message prints the whole debug text, so a failure shows which version line
        // is missing.
        assertTrue(info, info.contains("apk shot version = ") && info.contains("ijk version = "));

        CompoundButton testApi = a.findViewById(R.id.id_dev_test_api_switchBtn);
        CompoundButton log = a.findViewById(R.id.id_dev_log_debug_switchBtn);
        // The test-API switch must start off, so that one click is known to turn it on.
        assertEquals(false, testApi.isChecked());
        testApi.performClick();
        log.performClick();
        assertTrue(AppPreferences.isTestEvn());
        assertTrue(AppPreferences.isOpenLog());
        // A new instance built from the same intent must show both switches on, which it can only
        // read from stored preferences.
        DeveloperActivity again = Robolectric.buildActivity(DeveloperActivity.class, next).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.id_dev_log_debug_switchBtn)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.id_dev_test_api_switchBtn)).isChecked());
    }
}
