package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picks an avatar into one file: takes a photo or picks one from the album, then asks the
 * system to crop it square into the file. handleResult gives true once the file holds the
 * picture (after the crop, or at once when no crop screen is there).
 */
public class ImagePicker {

    private final Activity activity;
    private final int cameraRequestCode;
    private final int albumRequestCode;
    private final int cropRequestCode;
    private final String imagePath;

    public ImagePicker(Activity activity, int cameraRequestCode, int albumRequestCode, int cropRequestCode, String imagePath) {
        this.activity = activity;
        this.cameraRequestCode = cameraRequestCode;
        this.albumRequestCode = albumRequestCode;
        this.cropRequestCode = cropRequestCode;
        this.imagePath = imagePath;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile()));
        activity.startActivityForResult(intent, cameraRequestCode);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, albumRequestCode);
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        if (requestCode == cropRequestCode) {
            return true;
        }
        if (requestCode == cameraRequestCode) {
            return !crop(Uri.fromFile(imageFile()));
        }
        if (requestCode == albumRequestCode && data != null && data.getData() != null) {
            return !crop(data.getData()) && copy(data.getData());
        }
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return handleResult(requestCode, resultCode, data);
    }

    /** Starts the system crop; false when the device has no crop screen. */
    private boolean crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile()));
        intent.putExtra("outputFormat", "PNG");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, cropRequestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private boolean copy(Uri source) {
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(imageFile())) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private File imageFile() {
        File file = new File(imagePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    // Selection of images from a fragment (the web view fragments): opens the system picker.
    public static Selection from(Fragment fragment) {
        return new Selection(fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<Uri>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }

    /** The options of one selection; both naming styles of the callers are kept. */
    public static class Selection {
        private final Fragment fragment;
        private Set<MimeType> mimeTypes;
        private int maxSelectable = 1;

        Selection(Fragment fragment) {
            this.fragment = fragment;
        }

        public Selection choose(Set<MimeType> types) {
            mimeTypes = types;
            return this;
        }

        public Selection setMimeTypes(Set<MimeType> types) {
            return choose(types);
        }

        public Selection countable(boolean countable) {
            return this;
        }

        public Selection setCountable(boolean countable) {
            return this;
        }

        public Selection maxSelectable(int max) {
            maxSelectable = max;
            return this;
        }

        public Selection setMaxSelectable(int max) {
            return maxSelectable(max);
        }

        public Selection capture(boolean enable) {
            return this;
        }

        public Selection setShowPreview(boolean show) {
            return this;
        }

        public Selection captureStrategy(CaptureStrategy strategy) {
            return this;
        }

        public Selection setCaptureStrategy(CaptureStrategy strategy) {
            return this;
        }

        public Selection restrictOrientation(int orientation) {
            return this;
        }

        public Selection setSpanCount(int count) {
            return this;
        }

        public Selection thumbnailScale(float scale) {
            return this;
        }

        public Selection setThumbnailScale(float scale) {
            return this;
        }

        public Selection theme(int themeId) {
            return this;
        }

        public Selection setTheme(int themeId) {
            return this;
        }

        public Selection imageEngine(ImageEngine engine) {
            return this;
        }

        public Selection setImageEngine(ImageEngine engine) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (mimeTypes != null && !mimeTypes.isEmpty()) {
                String[] types = new String[mimeTypes.size()];
                int i = 0;
                for (MimeType t : mimeTypes) {
                    types[i++] = t.toString();
                }
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
