package com.yixia.sdk.view.gif;

import android.content.Context;
import android.widget.ImageView;

/** Picture of an interactive ad. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
