package com.yixia.sdk.view.progressbar;

import android.content.Context;
import android.widget.ProgressBar;

/** Spinner shown while an ad video is prepared. */
public class CircularProgress extends ProgressBar {
    public CircularProgress(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
