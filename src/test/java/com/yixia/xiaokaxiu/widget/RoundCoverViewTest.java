/*
 * Draws a RoundCoverView into a bitmap using native graphics. It checks that the corner color
 * comes from a tag stored under R.id.video_music_cover_imv.
 */
package com.yixia.xiaokaxiu.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.yixia.xiaokaxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The cover that paints rounded corners over what lies behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCoverViewTest {

    @Test
    public void colorSetAsKeyedTagPaintsTheCorners() {
        // On a 40x40 view, a 10px radius puts pixel (1, 1) outside the corner arc. Its distance
        // from (10, 10) is about 12.7, which exceeds 10, so the pixel falls in the painted corner.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.roundRadius, "10px").build();
        RoundCoverView view = new RoundCoverView(RuntimeEnvironment.getApplication(), attrs);
        view.layout(0, 0, 40, 40);

        // The color is passed as an Integer tag under that key, not through a setter.
        view.setTag(R.id.video_music_cover_imv, Color.RED);

        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The bitmap starts out transparent, so a red pixel here can only come from the corner
        // paint.
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
    }
}
