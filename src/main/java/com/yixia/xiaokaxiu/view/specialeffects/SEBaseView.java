package com.yixia.xiaokaxiu.view.specialeffects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Base of the special-effect views; tells its scroll container whether it may scroll. */
public class SEBaseView extends View {

    private final boolean parentScrollAllowed = true;

    public SEBaseView(Context context) {
        super(context);
    }

    public SEBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isParentScrollAllowed() {
        return parentScrollAllowed;
    }
}
