/*
 * Robolectric test of a screen with one on/off switch, checking that the switch reads its starting
 * state from preferences and writes each click back to them. A stored value is set first, the
 * screen is built, the click result is read straight from preferences, and a second screen built
 * from the same intent must show the new state.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.zalvovel.base.App;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personality switch shows the stored recommend choice (type 8), and a click stores the new one that the next opening shows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalitySwitchActivityTest
{
    @Test
    public void showsStoredChoiceAndStoresTheClickedOne()
    {
        // Stores true before the screen exists, so the checked state asserted below can only have
        // come from preferences.
        PrefsUtil.putBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(8), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalitySwitchActivity.class);
        // setup() runs create, start and resume, so the switch is already bound when it is read.
        PersonalitySwitchActivity a = Robolectric.buildActivity(PersonalitySwitchActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.notification_switch_personality), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        CompoundButton sw = a.findViewById(R.id.btn_recommend_personalized_switch);
        assertTrue(sw.isChecked());

        // One click turns the checked switch off, and the screen is expected to write false under
        // the same key.
        sw.performClick();
        // The default passed here is true, so a false result proves that false was written, not
        // that the key is missing.
        assertFalse(PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(8), true));
        // A new instance built from the same intent must read the stored false rather than keep
        // the first screen's view state.
        PersonalitySwitchActivity again = Robolectric.buildActivity(PersonalitySwitchActivity.class, intent).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.btn_recommend_personalized_switch)).isChecked());
    }
}
