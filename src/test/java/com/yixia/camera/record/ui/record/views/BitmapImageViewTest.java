/*
 * Two cases check that the recorder's picture view drops a loaded picture once its source is gone.
 * In one, a new path points to a missing file. In the other, the file is deleted while the view is
 * detached, and the view is then reattached. Each case draws afterwards and expects no drawable,
 * and native graphics mode makes the PNG written by picture() decodable.
 */
package com.yixia.camera.record.ui.record.views;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The recorder's picture view, which decodes a local file into its own bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapImageViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingFileAfterAPictureLeavesTheViewDrawable() throws Exception {
        BitmapImageView view = new BitmapImageView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setImagePath(picture().getPath());

        // This file is never created, so decoding it fails, and the previous bitmap must not
        // remain.
        view.setImagePath(new File(folder.getRoot(), "missing.png").getPath());

        draw(view);
        assertNull(view.getDrawable());
    }

    @Test
    public void fileGoneBeforeReattachLeavesTheViewDrawable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BitmapImageView view = new BitmapImageView(activity);
        File picture = picture();
        view.setImagePath(picture.getPath());
        root.addView(view);

        // The view is detached, its file deleted, and then reattached, so by reattach time its
        // path no longer leads to a picture.
        root.removeView(view);
        picture.delete();
        root.addView(view);

        draw(view);
        assertNull(view.getDrawable());
    }

    private File picture() throws Exception {
        File picture = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Gives the view a 10x10 size and draws it onto a throwaway bitmap, so the test fails if
     * drawing throws.
     */
    private static void draw(BitmapImageView view) {
        view.layout(0, 0, 10, 10);
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
