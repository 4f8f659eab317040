package unnamed;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/** Fetches a picture into Fresco's disk cache ahead of its showing. */
public class ImagePreloader {

    public static void preload(Context context, String url) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), context);
    }
}
