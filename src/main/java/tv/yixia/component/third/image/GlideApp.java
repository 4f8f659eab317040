/*
 * Static entry points that mirror Glide.with for a Context, Activity, FragmentActivity or support
 * Fragment. Each one casts the returned manager to GlideRequests so callers can chain the typed
 * GlideRequest methods. The cast succeeds only when Glide's request manager really is a
 * GlideRequests; otherwise it throws ClassCastException.
 */
package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
