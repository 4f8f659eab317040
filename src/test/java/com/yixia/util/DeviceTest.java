/*
 * Checks Device.AppUtils.isDebuggable against an ApplicationInfo whose flags hold FLAG_DEBUGGABLE
 * together with other bits, supplied through a ContextWrapper that overrides getApplicationInfo.
 */
package com.yixia.util;

import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device and app information helpers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void debuggableAppWithOtherFlagsIsDebuggable() {
        ApplicationInfo info = new ApplicationInfo();
        // Other bits are set alongside FLAG_DEBUGGABLE, so a check that compared the whole flags
        // value to FLAG_DEBUGGABLE, instead of testing the bit, would not pass.
        info.flags = ApplicationInfo.FLAG_DEBUGGABLE | ApplicationInfo.FLAG_HAS_CODE | ApplicationInfo.FLAG_ALLOW_BACKUP;
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };

        assertTrue(Device.AppUtils.isDebuggable(context));
    }
}
