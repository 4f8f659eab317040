/*
 * Both builders begin the text with the nickname and style only its characters, so the appended
 * notice keeps the view's default style.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Message texts that start with a member's nickname: the nickname in the highlight colour (or bold),
 * then the notice. Gives null when there is no nickname, and the callers keep their text then.
 */
public class SpannableHelper {

    public static SpannableStringBuilder buildNicknameText(String nickname, String notice, int color, Paint paint) {
        // An empty nickname also gives null. A null notice leaves just the coloured nickname.
        if (TextUtils.isEmpty(nickname)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(nickname);
        // EXCLUSIVE_EXCLUSIVE stops the colour from spreading onto text appended after it. With
        // "Ann" and " liked this", only indexes 0 to 3 are coloured.
        builder.setSpan(new ForegroundColorSpan(color), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (notice != null) {
            builder.append(notice);
        }
        return builder;
    }

    /**
     * buildNoticeText and buildNicknameSpan give exactly what buildNicknameText gives.
     */
    public static SpannableStringBuilder buildNoticeText(String nickname, String notice, int color, Paint paint) {
        return buildNicknameText(nickname, notice, color, paint);
    }

    public static SpannableStringBuilder buildNicknameSpan(String nickname, String notice, int color, Paint paint) {
        return buildNicknameText(nickname, notice, color, paint);
    }

    public static SpannableStringBuilder buildBoldNicknameText(String nickname, String notice) {
        if (TextUtils.isEmpty(nickname)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(nickname);
        // Same layout as buildNicknameText, but bold instead of coloured, and the same null result
        // for an empty nickname.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (notice != null) {
            builder.append(notice);
        }
        return builder;
    }
}
