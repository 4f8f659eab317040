// Stand-in for Banner 1.x (not served at 1.x): how a banner makes its image views and fills them.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** A plain ImageView unless a loader needs its own kind. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
