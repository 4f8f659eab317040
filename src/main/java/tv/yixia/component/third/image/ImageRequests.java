/*
 * Download-only image requests: load(url) fetches the image into Glide's disk cache and hands the
 * cached File to the target.
 */
package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

public final class ImageRequests {

    private final GlideRequests requests;

    private ImageRequests(GlideRequests requests) {
        this.requests = requests;
    }

    public static ImageRequests with(@NonNull Activity activity) {
        return new ImageRequests(GlideApp.with(activity));
    }

    public static ImageRequests with(@NonNull Context context) {
        return new ImageRequests(GlideApp.with(context));
    }

    public RequestBuilder<File> load(String url) {
        return requests.downloadOnly().load(url);
    }
}
