package com.yixia.xiaokaxiu.fontHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the typeface of a lyric line. The app ships no lyric font, so every line uses the
 * system's default typeface, bold where the line holds text.
 */
public class FontHelper {

    public static void setTypeface(Context context, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(text == null || text.trim().isEmpty() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
    }
}
