// Stand-in for android-crop (com.soundcloud.android.crop, not served): hands the crop to the
// system's crop screen, writing to the given output, and reads the output back.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class Crop {
    public static final int REQUEST_CROP = 6709;

    private final Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        cropIntent.putExtra("crop", "true");
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        return this;
    }

    public Crop configure() {
        return this;
    }

    /**
     * The activity argument is ignored here; only the fragment starts the crop.
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(cropIntent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
