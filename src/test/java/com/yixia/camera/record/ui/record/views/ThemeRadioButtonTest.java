/*
 * Checks that a newly made ThemeRadioButton, once checked, shows a plain color background equal to
 * camera_theme_selected_bgcolor.
 */
package com.yixia.camera.record.ui.record.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.yixia.playlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeRadioButtonTest {

    @Test
    public void checkingShowsTheSelectedBackground() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeRadioButton button = new ThemeRadioButton(context);

        button.setChecked(true);

        // The cast requires a ColorDrawable background, so any other drawable type fails the test
        // with a ClassCastException.
        assertEquals(context.getResources().getColor(R.color.camera_theme_selected_bgcolor),
                ((ColorDrawable) button.getBackground()).getColor());
    }
}
