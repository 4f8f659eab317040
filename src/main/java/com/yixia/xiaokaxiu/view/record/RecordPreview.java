package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The preview area of the record preview screen: a container, sized by the screen for the output
 * aspect, holding the surface the editor renders the recording on.
 */
public class RecordPreview extends RelativeLayout {
    public final FrameLayout previewContainer;
    private final SurfaceView surfaceView;

    public RecordPreview(Context context) {
        this(context, null);
    }

    public RecordPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewContainer = new FrameLayout(context);
        surfaceView = new SurfaceView(context);
        previewContainer.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(previewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
