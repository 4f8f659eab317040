/*
 * Loads a 4x4 PNG into the view, then sets an empty path, and checks that the view still draws and
 * ends with no drawable. Native graphics mode lets real PNG encoding and decoding run.
 */
package com.yixia.camera.demo.ui.record.views;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The theme list's icon view, which decodes a local picture into its own bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapImageViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptyPathAfterAPictureLeavesTheViewDrawable() throws Exception {
        File picture = folder.newFile("theme.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapImageView view = new BitmapImageView(RuntimeEnvironment.getApplication());
        view.setImagePath(picture.getPath());

        // An empty path must clear the earlier picture rather than keep its bitmap.
        view.setImagePath("");

        view.layout(0, 0, 10, 10);
        // Drawing must not throw after the picture has been dropped.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }
}
