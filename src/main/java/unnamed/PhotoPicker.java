package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/** The photo picker with its photo in a new file of the app's cache (upload/<time>.png). */
public class PhotoPicker extends com.zalvovel.util.photo.PhotoPicker {
    public PhotoPicker(Context context, int takeCode, int albumCode, int cropCode) {
        super((Activity) context, takeCode, albumCode, cropCode,
                new File(context.getCacheDir(), "upload/" + System.currentTimeMillis() + ".png").getPath());
    }

    public String getImagePath() {
        return getPhotoPath();
    }
}
