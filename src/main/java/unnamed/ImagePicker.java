/*
 * Extends PhotoPicker for avatar picking. Its request codes and target path go straight to the
 * superclass, and getImagePath and both result methods forward to inherited members. It also
 * offers a builder-style Selection for a system image chooser: from(fragment) starts one, the
 * setters record the MIME types and selection limit, and forResult launches the content picker
 * from that fragment. obtainResult then turns the returned Intent into a list of URIs.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zalvovel.util.photo.PhotoPicker;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picks an avatar into one file (the current version's PhotoPicker does the work under the old
 * screens' names), and the image-chooser calls of the old web views.
 */
public class ImagePicker extends PhotoPicker {

    public ImagePicker(Activity activity, int cameraRequestCode, int albumRequestCode, int cropRequestCode, String imagePath) {
        super(activity, cameraRequestCode, albumRequestCode, cropRequestCode, imagePath);
    }

    public String getImagePath() {
        return getPhotoPath();
    }

    /**
     * Returns whatever the inherited onActivityResult returns; handleActivityResult below does
     * exactly the same.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public static Selection from(Fragment fragment) {
        return new Selection(fragment);
    }

    /**
     * Several picks arrive as ClipData and a single pick as the Intent's data URI. ClipData is
     * checked first, so the two are never combined. A null Intent, or one with neither, gives an
     * empty list, never null.
     */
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
        /**
         * Defaults to 1, which sends EXTRA_ALLOW_MULTIPLE as false.
         */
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

        /**
         * Accepted only so callers' chains compile. Like every other setter here that just returns
         * this, it leaves the launched intent unchanged.
         */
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
            // Any limit above 1 only allows several picks; the number itself is not put in the
            // intent.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
