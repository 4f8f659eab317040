/*
 * Takes a photo through the camera or gallery screen and then the crop screen, and every step
 * writes to the one file at photoPath. takePhoto or pickFromAlbum starts the first screen, and the
 * activity must pass each result to onActivityResult. A taken photo goes straight to cropping,
 * while a picked one is first copied into the file. The three request codes tell the steps apart,
 * so they must differ from each other and from the activity's other codes.
 */
package com.zalvovel.util.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo into one file: from the camera or the gallery, then through the system crop screen
 * when there is one. The activity passes its results to onActivityResult; true means the photo is
 * in getPhotoPath().
 */
public class PhotoPicker {

    private final Activity activity;
    private final int takeCode;
    private final int albumCode;
    private final int cropCode;
    private final String photoPath;

    public PhotoPicker(Activity activity, int takeCode, int albumCode, int cropCode, String photoPath) {
        this.activity = activity;
        this.takeCode = takeCode;
        this.albumCode = albumCode;
        this.cropCode = cropCode;
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Creates missing parent folders so the camera, the copy and the crop screen can write the
     * file; a failed mkdirs is not reported.
     */
    private File photoFile() {
        File file = new File(photoPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return file;
    }

    /**
     * From Android N on, other apps get a content link from the FileProvider registered as the
     * package name plus ".fileprovider"; older versions get a plain file link.
     */
    private Uri shareableUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(photoFile()));
        // The camera app needs these grants to write its picture through the provider link.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, takeCode);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, albumCode);
    }

    /**
     * Any result other than RESULT_OK, a cancelled crop included, gives false, and so does a
     * request code that matches none of the three.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        if (requestCode == takeCode) {
            return crop();
        }
        if (requestCode == albumCode) {
            return data != null && data.getData() != null && copy(data.getData()) && crop();
        }
        // A crop result counts only when a file exists at photoPath afterwards.
        return requestCode == cropCode && new File(photoPath).isFile();
    }

    /** Copies the chosen picture into the photo file. */
    private boolean copy(Uri source) {
        // Both streams close on every path; opening the output truncates the photo file even when
        // the input then turns out to be null.
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(photoFile())) {
            // openInputStream may give null for some sources, and that counts as a failed copy.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Starts the crop screen on the photo file; without one, the photo is used as it is. */
    private boolean crop() {
        Uri uri = shareableUri(photoFile());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect asks for a square, and the output overwrites the same file that the crop
        // screen reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, cropCode);
            // Here false means pending, not failed: the crop result comes back later under
            // cropCode and is judged by the file check in onActivityResult.
            return false;
        } catch (ActivityNotFoundException e) {
            return new File(photoPath).isFile();
        }
    }
}
