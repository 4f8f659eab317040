/*
 * Builds a nick name plus extra text label that fits a pixel width. If the whole string is too
 * wide, the nick name is cut to between 2 and 7 characters and an ellipsis is added. The nick name
 * is then set bold and the extra text coloured.
 */
package com.yixia.xiaokaxiu.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * <p>description 截断式样构造器
 */
public class TruncatedSpanBuilder {

    public static SpannableStringBuilder buildTruncatedSpan(String nickName, String extraText, int maxWidth, Paint paint) {
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(extraText)) {
            // If either part is empty the result is null, so callers must handle null.
            return null;
        }
        int fontWidth = (int) paint.measureText("字");
        int ellipsisWidth = (int) paint.measureText("...");
        String fullText = nickName + extraText;

        int width = (int) Math.ceil(paint.measureText(fullText));
        if (width > maxWidth) {
            // Width per character is estimated from a single CJK glyph. For example, maxWidth 300,
            // extra 120, ellipsis 20 and glyph 20 give (300-120-20)/20 = 8, clamped to 7. The
            // lower clamp of 2 means the result can still be wider than maxWidth.
            int max = (maxWidth - (int) Math.ceil(paint.measureText(extraText)) - ellipsisWidth) / fontWidth;
            if (max > 7) {
                max = 7;
            } else if (max < 2) {
                max = 2;
            }
            nickName = nickName.substring(0, Math.min(max, nickName.length())) + "...";
            fullText = nickName + extraText;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.clear();
        ssb.append(fullText);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#7b7b8b")), nickName.length(), fullText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
