package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** Loads a picture that the ad SDK keeps in the app's assets; null when it is not there. */
public class AssetLoader {
    public static Drawable loadDrawable(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (Exception e) {
            return null;
        }
    }
}
