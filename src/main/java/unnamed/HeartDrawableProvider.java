/*
 * Builds a new coloured oval on each call, 24 density-independent pixels square, with its colour
 * picked by index from a fixed table of eight.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Hands out the floating hearts: one solid round shape per colour, picked by index. */
public class HeartDrawableProvider {
    private static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF3949AB,
            0xFF039BE5, 0xFF43A047, 0xFFFDD835, 0xFFFB8C00
    };
    private final int size;

    public HeartDrawableProvider(Context context) {
        // Converts 24dp to pixels once: at density 2.0 the size is 48.
        size = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public Drawable getDrawable(int index) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Any index wraps into the table: 10 picks entry 2 and -3 picks entry 3.
        drawable.setColor(COLORS[Math.abs(index) % COLORS.length]);
        drawable.setSize(size, size);
        return drawable;
    }
}
