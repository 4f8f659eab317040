/*
 * An AppCompatEditText that adds only the one- and two-argument constructors and has no behaviour
 * of its own.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** The search field of the friends list. */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
