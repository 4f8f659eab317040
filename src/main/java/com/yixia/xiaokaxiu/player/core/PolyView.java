/*
 * Plain FrameLayout used as the player host. It adds no behaviour of its own, and
 * PlayerFacade.attachView clears it and inflates the player layout into it.
 */
package com.yixia.xiaokaxiu.player.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PolyView extends FrameLayout {


    public PolyView(@NonNull Context context) {
        super(context);
    }

    public PolyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
